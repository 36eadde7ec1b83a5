/*
 * When invoked, reads the Int stored under this parameter's key and applies it twice: first as a
 * color filter on a drawable, then as a polygon setting on the scanner view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.PorterDuff
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

// The same color tints the progress indicator and the stroke of an accepted polygon.
internal class ApplyProgressColor(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its color with the configured
        // one.
        binding.progressView.indeterminateDrawable.setColorFilter(
            helper.configuration[value.key] as Int,
            PorterDuff.Mode.SRC_IN
        )
        // The entry is looked up a second time, so both reads must find a non-null Int, or the
        // cast throws.
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeColorOK(helper.configuration[value.key] as Int)
    }
}
