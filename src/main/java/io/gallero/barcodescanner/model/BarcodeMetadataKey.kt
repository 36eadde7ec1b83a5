package io.gallero.barcodescanner.model

/**
 * Keys of the metadata the native scanner attaches to a barcode. The native map uses these names
 * as its keys; unknown names are dropped by [BarcodeItem].
 */
enum class BarcodeMetadataKey {
    /** The UPC/EAN extension (add-on) read next to the main code. */
    UpcEanExtension
}
