package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel

/** Set flash enabled for view.
 * @param cameraViewModel - View model that connected to camera view.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class FlashEnabledSetter(
    private val cameraViewModel: GenericDocumentCameraViewModel,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The value is read from the configuration at call time, not at construction. A missing key or
     * a non-Boolean entry makes the cast throw instead of leaving the flag unchanged.
     */
    override fun invoke(checkIfValuePresented: Any) {
        cameraViewModel.setFlashEnabled( helper.configuration[value.key] as Boolean)
    }
}
