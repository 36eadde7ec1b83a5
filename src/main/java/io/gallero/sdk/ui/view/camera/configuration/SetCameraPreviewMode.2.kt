package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Reads the entry under value.key as CameraPreviewMode; the entry must already be that enum, since
 * a name String fails the cast.
 */
internal class SetCameraPreviewMode(private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
                                    private val helper: FinderDocumentScannerConfigurationHelper,
                                    private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return cameraBinding.cameraView.setCameraPreviewMode(helper.configuration[value.key] as CameraPreviewMode)
    }
}
