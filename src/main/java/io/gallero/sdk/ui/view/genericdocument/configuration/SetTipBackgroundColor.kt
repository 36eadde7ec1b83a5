/*
 * Copies the configured tip background colour into the shared screen configuration when this
 * function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class SetTipBackgroundColor(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a boxed Int; a Long colour or null is not converted, and the cast
        // throws.
        screenConfiguration.tipBackgroundColor = helper.configuration[value.key] as Int
    }
}
