/*
 * Sets the fill color used by the polygon's OK state from the Int stored under a parameter's key
 * when invoked. One variant writes to the camera view binding's scanner view through the camera
 * helper and params. The other writes to the finder view binding's scanner view through the finder
 * helper and params.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonFillColorOk(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Int color, or the cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(helper.configuration[value.key] as Int)
    }
}

/**
 * Finder counterpart: the key comes from the finder params and the value from the finder helper's
 * configuration.
 */
internal class FinderApplyPolygonFillColorOK(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(
            helper.configuration[params.key] as Int
        )
    }
}
