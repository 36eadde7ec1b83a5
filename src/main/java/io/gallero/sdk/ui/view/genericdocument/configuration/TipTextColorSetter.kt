package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set tip text color for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class TipTextColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The tip text colour is read from the configuration when invoked and must be an Int. A
     * missing key or another type makes the cast throw.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.tipTextColor = helper.configuration[value.key] as Int
    }
}
