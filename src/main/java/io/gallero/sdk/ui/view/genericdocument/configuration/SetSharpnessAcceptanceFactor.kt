/*
 * Forwards the sharpness acceptance factor stored under the parameter's key to the view model when
 * invoked.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel

internal class SetSharpnessAcceptanceFactor(
    private val model: GenericDocumentCameraViewModel,
    private val helper: GenericDocumentConfigurationHelper,
    private val value: GenericDocumentRecognizerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a Float; a Double such as 0.5 is not converted, so the cast throws.
        model.setSharpnessAcceptanceFactor( helper.configuration[value.key] as Float)
    }
}
