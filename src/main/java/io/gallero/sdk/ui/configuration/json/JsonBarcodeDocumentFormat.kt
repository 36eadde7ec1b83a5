/*
 * Barcode document formats that the JSON configuration can name.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeDocumentFormat {
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD,
    GS1
}
