/*
 * Set the camera view's preview mode from configuration, with one class for the standard camera
 * activity binding and one for the finder binding. Both look up helper.configuration by key, cast
 * the result to CameraPreviewMode and hand it to setCameraPreviewMode on every invocation.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetCameraPreviewMode(
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // The cast throws if the entry is null or not a CameraPreviewMode.
        cameraBinding.cameraView.setCameraPreviewMode(helper.configuration[params.key] as CameraPreviewMode)
    }
}

internal class FinderSetCameraPreviewMode(private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
                                    private val helper: FinderDocumentScannerConfigurationHelper,
                                    private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return cameraBinding.cameraView.setCameraPreviewMode(helper.configuration[value.key] as CameraPreviewMode)
    }
}
