/*
 * Sets the polygon corner radius of a document scanner view from the Int stored under a
 * parameter's key when invoked. Two variants exist: one targets the camera view binding and reads
 * through the camera configuration helper and params. The other targets the finder view binding
 * and reads through the finder helper and params. Both apply the value straight to the polygon
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyPolygonCornerRadius(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Int, or the cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonCornerRadius(helper.configuration[value.key] as Int)
    }
}

/**
 * Same step for the finder view, so its key comes from the finder params and its value from the
 * finder helper's configuration.
 */
internal class FinderApplyPolygonCornerRadius(
        private val binding: GalleroSdkFinderViewBinding,
        private val helper: FinderDocumentScannerConfigurationHelper,
        private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> Unit) {
    override fun invoke(checkIfValuePresented: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonCornerRadius(
                helper.configuration[params.key] as Int
        )
    }
}
