package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set low confidence color for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class FieldConfidenceLowColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The low confidence colour is copied into the screen configuration as an Int. A missing key
     * or a non-Int entry throws on the cast before the field changes.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.fieldConfidenceLowColor = helper.configuration[value.key] as Int
    }
}
