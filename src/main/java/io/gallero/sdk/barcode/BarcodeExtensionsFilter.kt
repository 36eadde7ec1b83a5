package io.gallero.sdk.barcode

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeMetadataKey

/**
 * An implementation of a barcode filter that accepts only those barcodes that have extensions.
 */
@Keep
class BarcodeExtensionsFilter : BarcodeFilter() {
    /**
     * Accepts a barcode only when it has the UPC/EAN extension metadata key; the key's value is
     * not checked.
     */
    override fun acceptsBarcode(barcode: BarcodeItem): Boolean =
        barcode.metadata.containsKey(BarcodeMetadataKey.UpcEanExtension)
}
