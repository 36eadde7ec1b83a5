/*
 * Maps each JSON check standard to the check type of the same name; the when has no else branch,
 * so a new constant won't compile until it is mapped.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.check.entity.RootDocumentType

fun JsonCheckStandard.toSdk(): RootDocumentType {
    return when (this) {
        JsonCheckStandard.USACheck -> RootDocumentType.USACheck
        JsonCheckStandard.FRACheck -> RootDocumentType.FRACheck
        JsonCheckStandard.KWTCheck -> RootDocumentType.KWTCheck
        JsonCheckStandard.AUSCheck -> RootDocumentType.AUSCheck
        JsonCheckStandard.INDCheck -> RootDocumentType.INDCheck
        JsonCheckStandard.UnknownCheck -> RootDocumentType.UnknownCheck
    }
}
