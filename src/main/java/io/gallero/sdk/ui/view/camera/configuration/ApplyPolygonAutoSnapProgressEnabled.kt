/*
 * Sends one stored auto-snap progress flag to both the polygon configuration and the finder view
 * controller, so the two match after each call.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonAutoSnapProgressEnabled(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(
            helper.configuration[params.key] as Boolean
        )
        // The entry is read and cast again here, and both casts throw unless it is a Boolean.
        binding.documentScannerView.finderViewController.setAutoSnapProgressEnabled(
            helper.configuration[params.key] as Boolean
        )
    }
}
