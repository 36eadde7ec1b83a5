package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Applies the configured orientation mode to cameraView. The argument passed to invoke is ignored.
 */
internal class SetCameraOrientationMode(
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The value must be a CameraOrientationMode instance from the base configuration package.
        // Other types make the cast throw.
        cameraBinding.cameraView.setCameraOrientationMode(helper.configuration[params.key] as CameraOrientationMode)
    }
}
