/*
 * Copies the String configuration value under the params key into the camera view's too-noisy hint
 * whenever invoked; the argument is ignored.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class HintTooNoisySetter(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) {
        // A missing or non-String value makes the cast throw.
        cameraBinding.cameraView.hintTooNoisy = helper.configuration[params.key] as String
    }
}
