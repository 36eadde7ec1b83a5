/*
 * Callable that applies the configured String under its parameter's key as the camera view's
 * hintOffCenter text.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetHintOffCenter(private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
                                private val helper: FinderDocumentScannerConfigurationHelper,
                                private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The argument is unused, and a null or non-String entry makes the cast throw.
        cameraBinding.cameraView.hintOffCenter = helper.configuration[value.key] as String
    }
}
