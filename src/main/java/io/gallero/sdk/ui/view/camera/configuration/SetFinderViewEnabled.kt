/*
 * Callable that copies the configured Boolean under its parameter's key onto the camera view's
 * finderViewEnabled flag.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetFinderViewEnabled(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // A null or non-Boolean entry makes the cast throw.
        cameraBinding.cameraView.finderViewEnabled = helper.configuration[value.key] as Boolean
    }
}
