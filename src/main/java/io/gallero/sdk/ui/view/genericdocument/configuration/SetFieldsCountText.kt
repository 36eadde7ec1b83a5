/*
 * Copies the fields-count text stored under the parameter's key into the shared screen
 * configuration when invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

internal class SetFieldsCountText(
    private val screenConfiguration: GenericDocumentViewConfiguration,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must already be a String; null or any other type makes the cast throw.
        screenConfiguration.fieldsCountText = helper.configuration[value.key] as String
    }
}
