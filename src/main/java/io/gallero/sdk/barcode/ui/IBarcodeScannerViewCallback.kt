/*
 * Adds an overlay barcode-click hook to camera callbacks; its default body does nothing.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.ICameraViewCallback

interface IBarcodeScannerViewCallback : ICameraViewCallback {
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {

    }
}
