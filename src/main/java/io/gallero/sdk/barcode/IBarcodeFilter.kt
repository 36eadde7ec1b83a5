/*
 * Decides whether a barcode is accepted and whether it should be added to a list of already added
 * barcodes.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import java.io.Serializable

interface IBarcodeFilter : Serializable {
    fun acceptsBarcode(barcode: BarcodeItem): Boolean
    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean
}
