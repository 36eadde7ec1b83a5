/*
 * Applies the camera orientation mode stored in the helper configuration straight to the camera
 * view, not through the view model.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

internal class SetCameraOrientationMode(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The invoke argument is ignored; the value always comes from the helper's configuration
        // under this key.
        barcodeCameraView.setCameraOrientationMode(helper.commonBarcodeCameraConfiguration[value.key] as CameraOrientationMode)
    }
}
