/*
 * Enables or disables shadows around the detection polygon, taking a Boolean from the
 * configuration and handing it to the polygon configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: draw shadows around the detection polygon.
 */
internal class SetPolygonDrawShadows(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val config = binding.documentScannerView.polygonConfiguration
        // A null or non-Boolean entry makes this cast throw.
        val enabled = helper.configuration[params.key] as Boolean
        config.setPolygonDrawShadows(enabled)
    }
}
