/*
 * Lists the barcode symbologies the SDK can name, plus UNKNOWN as a fallback, and offers two
 * ready-made selections of them for callers.
 */
package io.gallero.sdk.barcode.entity

enum class BarcodeFormat {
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
    MSI_PLESSEY,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    /**
     * The conversion from core types yields this for null or unmapped values, and it appears in
     * neither list below.
     */
    UNKNOWN;

    companion object {
        @JvmField
        val COMMON_CODES = listOf(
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
            UPC_E
        )

        /**
         * Adds those three to make nineteen; a new enum constant appears in neither list unless
         * added by hand.
         */
        @JvmField
        val ALL_CODES = listOf(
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
            MSI_PLESSEY,
            IATA_2_OF_5,
            INDUSTRIAL_2_OF_5
        )
    }
}
