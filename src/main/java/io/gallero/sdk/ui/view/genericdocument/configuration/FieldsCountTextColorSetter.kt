package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set fields count color for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class FieldsCountTextColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * This stores the colour as an Int in the screen configuration, not on a view. A missing key
     * or a non-Int entry makes the cast throw before any assignment.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.fieldsCountTextColor = helper.configuration[value.key] as Int
    }
}
