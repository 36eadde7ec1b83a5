package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding

/** Set image source (drawable id) to cancel view.
 * @param binding - Camera view binding that holds the cancel view.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class CancelViewImageSetter(
    private val binding: GalleroSdkGenericDocumentCameraViewBinding,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The entry must be an Int drawable resource id. A missing key or another type makes the cast
     * throw, and the cancel view keeps its previous image.
     */
    override fun invoke(checkIfValuePresented: Any) {
        binding.cancelView.setImageDrawableResource( helper.configuration[value.key] as Int)
    }
}
