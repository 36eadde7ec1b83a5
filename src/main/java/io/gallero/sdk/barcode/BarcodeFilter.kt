/*
 * Accepts every barcode, and adds one unless an already added barcode matches it in format, raw
 * bytes and metadata.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

open class BarcodeFilter : IBarcodeFilter {

    override fun acceptsBarcode(barcode: BarcodeItem) = true

    override fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean {
        return acceptsBarcode(barcode) && !addedBarcodes.any {
            // contentEquals compares the byte arrays by content; == on arrays would compare
            // references.
            it.barcodeFormat == barcode.barcodeFormat &&
            it.rawBytes.contentEquals(barcode.rawBytes) &&
            it.metadata == barcode.metadata
        }
    }
}
