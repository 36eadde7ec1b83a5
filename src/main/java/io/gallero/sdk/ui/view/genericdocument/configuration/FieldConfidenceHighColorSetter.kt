package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set high confidence color for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class FieldConfidenceHighColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The high confidence colour must be stored as an Int. A missing key or another type throws on
     * the cast, so the previous colour in the screen configuration stays.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.fieldConfidenceHighColor = helper.configuration[value.key] as Int
    }
}
