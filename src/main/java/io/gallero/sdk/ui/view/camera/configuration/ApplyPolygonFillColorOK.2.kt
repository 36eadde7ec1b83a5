package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the Int under params.key as the polygon fill color for the OK state; the invoke argument
 * is unused.
 */
internal class ApplyPolygonFillColorOK(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        // The cast throws when the key is absent or the value is not an Int.
        binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(
            helper.configuration[params.key] as Int
        )
    }
}
