/*
 * Passes the configured stroke color of the auto snap progress path to the scanner view's polygon
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: color of the auto snap progress path.
 */
internal class SetPolygonAutoSnappingProgressStrokeColor(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val config = binding.documentScannerView.polygonConfiguration
        // Read under params.key, ignoring the invoke argument. A null or non-Int entry makes the
        // cast throw.
        val color = helper.configuration[params.key] as Int
        config.setPolygonAutoSnappingProgressStrokeColor(color)
    }
}
