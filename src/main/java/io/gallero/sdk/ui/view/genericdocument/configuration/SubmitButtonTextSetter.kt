package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

/** Set text to submit button container.
 * @param fieldListView - List view container.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class SubmitButtonTextSetter(
    private val fieldListView: GenericDocumentFieldListView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The submit button text is read from the configuration each time this runs. A missing key or
     * a non-String entry throws on the cast, leaving the text unchanged.
     */
    override fun invoke(checkIfValuePresented: Any) {
        fieldListView.binding.genericDocumentSubmitButton.text =
            helper.configuration[value.key] as String
    }
}
