/*
 * Reads a ZoomRange from the helper's configuration under value.key and applies it to the barcode
 * camera view as its zoom range.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class SetCameraZoomRange(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * A null or wrongly typed stored value makes the cast throw before the view is touched.
     */
    override fun invoke(checkIfValuePresented: Any) {
        barcodeCameraView.setCameraZoomRange(helper.commonBarcodeCameraConfiguration[value.key] as ZoomRange)
    }
}
