/*
 * Shares barcode scan results as a hot stream. Producers push results, and every active collector
 * receives them from the same flow.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeScanningResult

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BarcodeScanningSession {

    /**
     * With a buffer this large, tryEmit does not fail when collectors lag. With no replay,
     * collectors that start late miss earlier results.
     */
    private val scannedBarcodeSubject = MutableSharedFlow<BarcodeScanningResult>(extraBufferCapacity = Int.MAX_VALUE)

    fun observeBarcodeScanningResults(): SharedFlow<BarcodeScanningResult> {
        return scannedBarcodeSubject
    }

    fun pushNewBarcodeScanningResult(barcodeScanningResult: BarcodeScanningResult) {
        scannedBarcodeSubject.tryEmit(barcodeScanningResult)
    }
}
