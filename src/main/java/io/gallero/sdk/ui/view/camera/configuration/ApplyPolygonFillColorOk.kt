package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Sets the fill for the accepted state, separate from the plain fill color.
 */
internal class ApplyPolygonFillColorOk(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        // Expects a color Int; a missing key or another type throws on this cast.
        binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(helper.configuration[value.key] as Int)
    }
}
