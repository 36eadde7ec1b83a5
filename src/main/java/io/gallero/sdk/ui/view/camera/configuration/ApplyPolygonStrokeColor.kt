/*
 * When invoked, sets the polygon stroke color of the camera view binding's document scanner view
 * from the Int stored under this parameter's key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class ApplyPolygonStrokeColor(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Int, or the cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeColor(helper.configuration[value.key] as Int)
    }
}
