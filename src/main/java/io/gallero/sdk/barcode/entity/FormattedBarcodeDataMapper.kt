package io.gallero.sdk.barcode.entity

/**
 * Gives each code of the batch barcode screen the title and subtitle its list row shows. The screen
 * creates the implementing class through its no-argument constructor and calls it off the main
 * thread; until it returns, the row shows the code's text with a progress indicator.
 */
interface FormattedBarcodeDataMapper {
    /**
     * Called off the main thread, so it must not touch views; it may block.
     */
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}
