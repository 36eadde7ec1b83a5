/*
 * Sets the stroke width of the bound layout's finder overlay from the configured entry when
 * invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

internal class SetStrokeWidth(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The width must be stored as an Int; a Float such as 2.5f is not rounded, and the cast
        // throws.
        binding.finderOverlay.strokeWidth = helper.configuration[value.key] as Int
    }
}
