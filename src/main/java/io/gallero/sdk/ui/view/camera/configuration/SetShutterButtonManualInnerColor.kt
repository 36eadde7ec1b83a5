/*
 * Applies the configured inner color for the shutter button's manual mode to the shutter button.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Set manual shutter button inner color.
 */
internal class SetShutterButtonManualInnerColor(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val btn = binding.shutterBtn
        // Looked up under params.key, ignoring the invoke argument. A null or non-Int entry makes
        // the cast throw.
        val color = helper.configuration[params.key] as Int
        btn.setShutterButtonManualInnerColor(color)
    }
}
