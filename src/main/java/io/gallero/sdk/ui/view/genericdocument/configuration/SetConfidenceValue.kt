/*
 * Copies the confidence text stored under the parameter's key into the shared screen configuration
 * when invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class SetConfidenceValue(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a String; a numeric value or null is not converted, and the cast
        // throws.
        screenConfiguration.confidenceValue = helper.configuration[value.key] as String
    }
}
