/*
 * Passes the configured stroke width of the auto snap progress path to the scanner view's polygon
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: width of the auto snap progress path.
 */
internal class SetPolygonAutoSnappingProgressStrokeWidth(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val config = binding.documentScannerView.polygonConfiguration
        // The width must be stored as an Int. A Float or Double entry would make this cast throw
        // instead of being converted.
        val width = helper.configuration[params.key] as Int
        config.setPolygonAutoSnappingProgressStrokeWidth(width)
    }
}
