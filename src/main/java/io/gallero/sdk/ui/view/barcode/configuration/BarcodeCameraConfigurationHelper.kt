/*
 * Holds a map from string keys to values and pushes individual entries onto a barcode camera view
 * and its view model. Callers set the map first, then request each parameter, whose key selects
 * the entry. Absent keys are skipped, so no setter is called for them. Only three parameters are
 * handled, and any other does nothing.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel

class BarcodeCameraConfigurationHelper {
    /**
     * setConfiguration stores the caller's map reference, so later changes to a mutable map passed
     * in are seen here.
     */
    private var barcodeCameraConfiguration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        barcodeCameraConfiguration = map
    }

    fun getConfiguration(): Map<String, Any> = barcodeCameraConfiguration

    internal fun applyConfigurationValue(
        value: BarcodeScannerConfigurationParams,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView
    ) {
        barcodeCameraView.cameraBinding
        // Each branch casts the stored value directly, so a Long entry given as an Int, for
        // example, throws instead of being converted.
        when (value) {
            BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN ->
                checkIfValuePresented(value) { barcodeCameraViewModel.setDelayAfterScanMs(barcodeCameraConfiguration[value.key] as Long) }
            BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE ->
                checkIfValuePresented(value) {
                    val genType = barcodeCameraConfiguration[value.key] as BarcodeImageGenerationType
                    barcodeCameraView.setBarcodeImageGenerationType(genType)
                    barcodeCameraViewModel.setBarcodeImageGenerationType(genType)
                }

            BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS ->
                checkIfValuePresented(value) {
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration.setDelayAfterFocusCompleteMs(
                        barcodeCameraConfiguration[value.key] as Long)
                }

            else -> {}
        }
    }

    // Runs the block only when the key is present; returns true in that case, null otherwise
    private fun checkIfValuePresented(value: BarcodeScannerConfigurationParams, block: (value: Any) -> Unit): Boolean? =
        barcodeCameraConfiguration.containsKey(value.key).takeIf { it }?.also { block.invoke(it) }
}
