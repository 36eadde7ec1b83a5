package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView

/** Set text to clear button container.
 * @param fieldListView - List view container.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class ClearButtonTextSetter(
    private val fieldListView: GenericDocumentFieldListView,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The clear button text is taken from the configuration at call time. It must be a String; a
     * missing key or another type throws on the cast.
     */
    override fun invoke(checkIfValuePresented: Any) {
        fieldListView.binding.genericDocumentClearButton.text =
            helper.configuration[value.key] as String
    }
}
