/*
 * Writes the configured no-data title into the screen configuration object each time this function
 * is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class SetNoDataTitle(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The lookup uses value.key; a null or non-String entry makes the cast throw rather than
        // clear the title.
        screenConfiguration.noDataTitle = helper.configuration[value.key] as String
    }
}
