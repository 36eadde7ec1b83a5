/*
 * Callable that sets whether the camera view locks the document aspect ratio to the finder, from
 * the configured Boolean under its parameter's key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetLockDocumentAspectRatioToFinder(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // A null or non-Boolean entry makes the cast throw.
        cameraBinding.cameraView.lockDocumentAspectRatioToFinder =
            helper.configuration[value.key] as Boolean
    }
}
