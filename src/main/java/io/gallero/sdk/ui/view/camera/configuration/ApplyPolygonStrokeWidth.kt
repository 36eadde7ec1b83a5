package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Applies one configuration entry to the polygon drawing of the scanner view; the argument is
 * unused.
 */
internal class ApplyPolygonStrokeWidth(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // Must be stored as Int; a Float width fails the cast rather than rounding.
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(helper.configuration[value.key] as Int)
    }
}
