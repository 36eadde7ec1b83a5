/*
 * Turns drawing of the auto snap progress on or off in the scanner view's polygon configuration,
 * using a Boolean from the configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: whether the auto snap progress is drawn.
 */
internal class SetPolygonAutoSnapProgressEnabled(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val config = binding.documentScannerView.polygonConfiguration
        // The value must be a non-null Boolean, or the cast throws.
        val enabled = helper.configuration[params.key] as Boolean
        config.setPolygonAutoSnapProgressEnabled(enabled)
    }
}
