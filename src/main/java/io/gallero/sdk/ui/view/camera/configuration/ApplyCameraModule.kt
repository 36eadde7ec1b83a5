/*
 * When invoked, reads the entry stored under this parameter's key and sets it as the camera module
 * of the activity binding's camera view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal class ApplyCameraModule(
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null CameraModule; a missing value or any other type makes the
        // cast throw.
        cameraBinding.cameraView.setCameraModule(helper.configuration[value.key] as CameraModule)
    }
}
