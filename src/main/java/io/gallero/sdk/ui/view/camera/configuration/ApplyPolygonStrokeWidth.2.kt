package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the Int stored under params.key as the polygon stroke width; the invoke argument is
 * ignored and the value is reread from helper.configuration.
 */
internal class ApplyPolygonStrokeWidth(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        // The cast throws ClassCastException for a non-Int value, and NullPointerException when
        // the key is absent.
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(
                helper.configuration[params.key] as Int
        )
    }
}
