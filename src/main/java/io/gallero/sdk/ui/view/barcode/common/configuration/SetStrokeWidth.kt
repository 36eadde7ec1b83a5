/*
 * Sets the finder controller's stroke width from the Int stored under value.key in the helper's
 * configuration.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetStrokeWidth(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The Int is passed on unchanged, with no range check or unit conversion in this class.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
            .setStrokeWidth(helper.commonBarcodeCameraConfiguration[value.key] as Int)
    }
}
