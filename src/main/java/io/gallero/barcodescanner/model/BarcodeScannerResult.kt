/*
 * Pairs the list of detected barcode items with a success flag.
 */
package io.gallero.barcodescanner.model

data class BarcodeScannerResult(val detectedBarcodes: List<BarcodeItem>, val success: Boolean)
