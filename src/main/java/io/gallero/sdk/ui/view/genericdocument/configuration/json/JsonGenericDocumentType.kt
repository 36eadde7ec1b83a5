/*
 * JSON form of the supported document types, each mapped to a RootDocumentType by toSdk.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonGenericDocumentType {
    DeIdCardFront,
    DeIdCardBack,
    DePassport,
    DeDriverLicenseFront,
    DeDriverLicenseBack
}
