/*
 * Reads a CameraPreviewMode from the helper's configuration under value.key and applies it to the
 * barcode camera view.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetCameraPreviewMode(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Because the class implements (Any) -> Unit, instances can be stored and called like plain
     * functions.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.setCameraPreviewMode(helper.commonBarcodeCameraConfiguration[value.key] as CameraPreviewMode)
    }
}
