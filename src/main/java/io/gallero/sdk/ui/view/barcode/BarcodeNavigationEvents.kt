/*
 * Defines the navigation events a barcode screen emits: a snapping timeout, a selection of
 * barcodes, or one scan result with optional image paths.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.Event

sealed class BarcodeNavigationEvents : Event {
    object SnappingTimeOut : BarcodeNavigationEvents()

    /**
     * When not given, automaticSelection is false and delayAfterScanMs is null.
     */
    data class BarcodesSelected(
        val selected: List<BarcodeItem>,
        val automaticSelection: Boolean = false,
        val delayAfterScanMs: Long? = null,
    ) : BarcodeNavigationEvents()

    data class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null,
        val delayAfterScanMs: Long? = null,
    ) : BarcodeNavigationEvents()
}
