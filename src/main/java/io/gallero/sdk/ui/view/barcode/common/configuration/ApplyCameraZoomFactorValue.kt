/*
 * A callable that reads one configuration entry from the helper's map and applies it to the view
 * as its zoom factor.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class ApplyCameraZoomFactorValue(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        // The cast needs a boxed Float, so an Int or Double entry throws.
        barcodeCameraView.setCameraZoomFactor(helper.commonBarcodeCameraConfiguration[value.key] as Float)
    }
}
