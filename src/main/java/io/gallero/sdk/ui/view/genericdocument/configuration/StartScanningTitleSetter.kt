package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set start scanning title for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class StartScanningTitleSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * This only updates the screen configuration object, not any view. The entry must be a String;
     * a missing key or another type makes the cast throw.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.startScanningTitle = helper.configuration[value.key] as String
    }
}
