/*
 * Sets the polygon stroke width of a document scanner view from the Int stored under a parameter's
 * key when invoked. One variant writes to the camera view binding through the camera helper and
 * params. The other writes to the finder view binding through the finder helper and params.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonStrokeWidth(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Int, or the cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(helper.configuration[value.key] as Int)
    }
}

/**
 * Finder counterpart: the key comes from the finder params and the value from the finder helper's
 * configuration.
 */
internal class FinderApplyPolygonStrokeWidth(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeWidth(
                helper.configuration[params.key] as Int
        )
    }
}
