/*
 * Fills the hint's gradient background with one configured Int color whenever invoked, ignoring
 * the argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.drawable.GradientDrawable

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class HintBackgroundColorSetter(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) {
        // Throws ClassCastException if the hint background is not a GradientDrawable.
        val drawable = binding.hint.background as GradientDrawable
        val color = helper.configuration[params.key] as Int
        // Both gradient stops get the same color, so the fill is solid; mutate() below keeps the
        // change off other views that share this drawable's state.
        val colors = intArrayOf(color, color)
        (drawable.mutate() as GradientDrawable).setColors(colors)
    }
}
