package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Reads the entry under value.key as CameraOrientationMode; the entry must already be that type,
 * so a String or ordinal fails the cast.
 */
internal class SetCameraOrientationMode(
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
