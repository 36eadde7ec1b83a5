/*
 * Writes the configured image title into the screen configuration object each time this function
 * is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class SetImageTitle(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The value is read by key on every call; a null or non-String entry makes the cast throw.
        screenConfiguration.imageTitle = helper.configuration[value.key] as String
    }
}
