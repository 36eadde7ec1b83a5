/*
 * A callable that copies one configuration entry from the helper's map onto the view as its camera
 * module.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class ApplyCameraModuleValue(
    private val barcodeCameraView: BarcodeCameraView,
    private val helper: CommonBarcodeCameraConfigurationHelper,
    private val value: CommonBarcodeScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        // The argument is ignored; a missing entry or one that is not a CameraModule makes the
        // cast throw.
        barcodeCameraView.setCameraModule(helper.commonBarcodeCameraConfiguration[value.key] as CameraModule)
    }
}
