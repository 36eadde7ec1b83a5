package io.gallero.sdk.barcode.ui

/**
 * Texts above or inside polygon for found barcodes styling api
 */
enum class BarcodeOverlayTextFormat {
    /**
     * Selects what text is drawn for each detected barcode in the selection overlay.
     */
    NONE, CODE, CODE_AND_TYPE;
}
