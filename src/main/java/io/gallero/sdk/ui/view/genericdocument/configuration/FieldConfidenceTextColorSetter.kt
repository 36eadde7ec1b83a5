package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set confidence text color for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class FieldConfidenceTextColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The confidence text colour is stored as an Int in the screen configuration. A missing key or
     * another type throws on the cast, so the field stays unchanged.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.fieldConfidenceTextColor =
            helper.configuration[value.key] as Int
    }
}
