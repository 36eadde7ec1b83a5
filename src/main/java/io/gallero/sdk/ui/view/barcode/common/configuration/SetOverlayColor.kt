/*
 * Sets the overlay color of the scanner's finder controller from the Int stored under value.key in
 * the helper's configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetOverlayColor(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The controller is reached through cameraBinding and barcodeScannerView, so both must already
     * be available when this runs.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
            .setOverlayColor(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
