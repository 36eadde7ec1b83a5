/*
 * Apply a configured CameraOrientationMode to the camera view, with one class for the standard
 * camera activity binding and one for the finder camera activity binding. Each invoke reads
 * helper.configuration under its key and passes the result straight to setCameraOrientationMode.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetCameraOrientationMode(
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The value stored under the key must be a CameraOrientationMode, because anything else,
        // including null, makes the cast throw.
        cameraBinding.cameraView.setCameraOrientationMode(helper.configuration[params.key] as CameraOrientationMode)
    }
}

internal class FinderSetCameraOrientationMode(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return cameraBinding.cameraView.setCameraOrientationMode(
            helper.configuration[value.key] as CameraOrientationMode
        )
    }
}
