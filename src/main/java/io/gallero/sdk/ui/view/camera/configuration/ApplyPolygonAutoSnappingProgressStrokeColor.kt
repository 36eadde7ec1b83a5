/*
 * Sends one stored auto-snapping progress stroke color to both the polygon configuration and the
 * finder view controller, so the drawn progress matches in each.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonAutoSnappingProgressStrokeColor(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeColor(
            helper.configuration[params.key] as Int
        )
        // The same entry is cast to Int a second time, and a missing or non-Int value throws.
        binding.documentScannerView.finderViewController.setAutoSnappingProgressStrokeColor(
            helper.configuration[params.key] as Int
        )
    }
}
