package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/** Set moderate confidence color for configuration.
 * @param screenConfiguration - Screen configuration.
 * @param helper - Configuration helper that holds the configuration.
 * @param value - Config item whose key is used to get the configuration value.
 */
internal class FieldConfidenceModerateColorSetter(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {

    /**
     * The entry is read when this runs and must be an Int colour. A missing key or another type
     * makes the cast throw, and the moderate colour keeps its old value.
     */
    override fun invoke(checkIfValuePresented: Any) {
        screenConfiguration.fieldConfidenceModerateColor =
            helper.configuration[value.key] as Int
    }
}
