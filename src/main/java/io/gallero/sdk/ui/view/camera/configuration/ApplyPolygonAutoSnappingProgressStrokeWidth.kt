/*
 * Sends one stored auto-snapping progress stroke width to both the polygon configuration and the
 * finder view controller, keeping their progress strokes alike.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonAutoSnappingProgressStrokeWidth(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeWidth(
            helper.configuration[params.key] as Int
        )
        // The same entry is cast to Int a second time, and a missing or non-Int value throws.
        binding.documentScannerView.finderViewController.setAutoSnappingProgressStrokeWidth(
            helper.configuration[params.key] as Int
        )
    }
}
