/*
 * Sets the stroke colour of the bound layout's finder overlay from the configured entry when
 * invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

internal class SetStrokeColor(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a boxed Int; a Long or null stored under value.key makes the cast
        // throw.
        binding.finderOverlay.strokeColor = helper.configuration[value.key] as Int
    }
}
