package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView

/** Set text for enable camera button.
 * @param view - Button container.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class EnableCameraButtonTextSetter(
    private val view: GenericDocumentCameraView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * Reads the String under this key when invoked. A missing entry or a non-String value makes
     * the cast throw, and the button text stays as it was.
     */
    override fun invoke(checkIfValuePresented: Any) {
        view.permissionBinding.enableCameraBtn.text = helper.configuration[value.key] as String
    }
}
