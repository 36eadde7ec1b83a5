/*
 * Fixed registry of the recognizable documents, each held as a pack of root types.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType

internal object DocumentRecognitionPacks {
    /**
     * Holds one one-sided pack and two two-sided packs, and a type's pack can be found through
     * contains.
     */
    val packs: Set<DocumentRecognitionPack> = setOf(
        DocumentRecognitionPack.OneSidedPack(RootDocumentType.DePassport),
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack),
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack),
    )
}
