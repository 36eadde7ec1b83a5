/*
 * Gives the hint view a solid background of the configured color by setting both stops of its
 * GradientDrawable gradient to that color.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.drawable.GradientDrawable

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: background color of the hint view
 */
internal class SetHintBackgroundColors(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val backgroundDrawable = binding.hint.background as GradientDrawable
        val colorValue = helper.configuration[params.key] as Int
        // Two equal stops, for example [c, c], render as a flat color. mutate() keeps the change
        // from reaching other drawables that share the same resource state.
        val gradients = intArrayOf(colorValue, colorValue)
        (backgroundDrawable.mutate() as GradientDrawable).colors = gradients
    }
}
