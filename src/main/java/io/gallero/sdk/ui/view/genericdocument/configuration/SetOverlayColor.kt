/*
 * Sets the overlay colour of the bound layout's finder overlay from the configured entry when
 * invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

internal class SetOverlayColor(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a boxed Int; a Long colour such as 0xFF000000L is not narrowed, so the
        // cast throws.
        binding.finderOverlay.overlayColor = helper.configuration[value.key] as Int
    }
}
