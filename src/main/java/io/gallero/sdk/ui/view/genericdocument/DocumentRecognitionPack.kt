/*
 * Groups the root document types of one document: a single front, or a front and back pair.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType

internal sealed class DocumentRecognitionPack(val allTypes: Set<RootDocumentType>) {
    /**
     * True if any member's type field equals the given type.
     */
    fun contains(type: GenericDocument.Type) = allTypes.any { it.type == type }

    class OneSidedPack(val frontType: RootDocumentType) : DocumentRecognitionPack(setOf(frontType))
    class TwoSidedPack(val frontType: RootDocumentType, val backType: RootDocumentType) :
        DocumentRecognitionPack(setOf(frontType, backType))
}
