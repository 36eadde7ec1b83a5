/*
 * Sets whether the scanner's polygon draws shadows, taking the flag from the shared configuration
 * each time the callback runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonDrawShadows(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry under params.key must be a Boolean, or the cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonDrawShadows(
                helper.configuration[params.key] as Boolean
        )
    }
}
