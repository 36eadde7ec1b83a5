/*
 * Barcode symbologies that the JSON configuration can name; Gson matches these constant names
 * exactly against the JSON strings.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_25,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UNKNOWN,
    MSI_PLESSEY,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5
}
