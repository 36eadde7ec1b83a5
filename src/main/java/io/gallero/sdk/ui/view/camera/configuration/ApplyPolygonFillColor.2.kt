package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the Int stored under params.key as the polygon fill color; the invoke argument is
 * ignored in favour of helper.configuration.
 */
internal class ApplyPolygonFillColor(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        // A missing key or a non-Int value makes this cast throw.
        binding.documentScannerView.polygonConfiguration.setPolygonFillColor(
                helper.configuration[params.key] as Int
        )
    }
}
