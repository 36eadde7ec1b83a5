/*
 * Copies a configured delay, in milliseconds, into the document scanner view's camera
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: delay after the camera focus has completed, in milliseconds.
 */
internal class SetDelayAfterFocusCompleteMs(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val config = binding.documentScannerView.cameraConfiguration
        // The entry must be stored as a Long: a boxed Int would make this cast throw rather than
        // widen.
        val delay = helper.configuration[params.key] as Long
        config.delayAfterFocusCompleteMs = delay
    }
}
