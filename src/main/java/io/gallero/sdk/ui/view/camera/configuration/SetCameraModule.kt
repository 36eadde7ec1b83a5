/*
 * Callable that, when invoked, looks up the configuration entry under its parameter's key and
 * installs it as the camera view's camera module.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetCameraModule(private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
                              private val helper: FinderDocumentScannerConfigurationHelper,
                              private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The invoke argument is ignored, and the cast throws if the entry is null or not a
        // CameraModule.
        return cameraBinding.cameraView.setCameraModule(helper.configuration[value.key] as CameraModule)
    }
}
