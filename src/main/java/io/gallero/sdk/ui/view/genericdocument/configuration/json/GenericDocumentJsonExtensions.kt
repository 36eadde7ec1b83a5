/*
 * Converts the JSON-side document type and field display state enums into the SDK's
 * RootDocumentType and FieldProperties.DisplayState, matching each constant to the one of the same
 * name.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * The when covers every constant and has no else branch, so a new JsonGenericDocumentType constant
 * won't compile until it is mapped here.
 */
fun JsonGenericDocumentType.toSdk(): RootDocumentType = when (this) {
    JsonGenericDocumentType.DeIdCardFront -> RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DeIdCardBack -> RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DePassport -> RootDocumentType.DePassport
    JsonGenericDocumentType.DeDriverLicenseFront -> RootDocumentType.DeDriverLicenseFront
    JsonGenericDocumentType.DeDriverLicenseBack -> RootDocumentType.DeDriverLicenseBack
}

/**
 * This mapping is exhaustive in the same way: a new JsonFieldDisplayState constant needs a branch
 * here.
 */
fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState = when (this) {
    JsonFieldDisplayState.Hidden -> FieldProperties.DisplayState.Hidden
    JsonFieldDisplayState.VisibleIfNotEmpty -> FieldProperties.DisplayState.VisibleIfNotEmpty
    JsonFieldDisplayState.AlwaysVisible -> FieldProperties.DisplayState.AlwaysVisible
}
