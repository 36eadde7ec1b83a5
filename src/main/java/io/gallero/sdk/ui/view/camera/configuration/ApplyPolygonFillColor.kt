/*
 * Sets the fill color of the detected polygon from the Int stored under a parameter's key when
 * invoked. One variant writes to the camera view binding's scanner view using the camera helper
 * and params. The other writes to the finder view binding's scanner view using the finder helper
 * and params.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonFillColor(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Int color, or the cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonFillColor(helper.configuration[value.key] as Int)
    }
}

/**
 * Finder counterpart: the key comes from the finder params and the value from the finder helper's
 * configuration.
 */
internal class FinderApplyPolygonFillColor(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonFillColor(
                helper.configuration[params.key] as Int
        )
    }
}
