/*
 * Copies the configured back-side scan title into the shared screen configuration when this
 * function is invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class SetScanBackSideTitle(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a String; null or another type stored under value.key makes the cast
        // throw.
        screenConfiguration.scanBackSideTitle = helper.configuration[value.key] as String
    }
}
