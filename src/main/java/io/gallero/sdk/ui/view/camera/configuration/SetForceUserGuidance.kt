/*
 * Forward a configured Boolean to setForceUserGuidance on a DocumentScannerCameraViewModel,
 * reading the value through either the standard or the finder helper and params types.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetForceUserGuidance(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        cameraViewModel.setForceUserGuidance(helper.configuration[params.key] as Boolean)
    }
}

internal class FinderSetForceUserGuidance(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // The Unit result of setForceUserGuidance is returned, and a null or non-Boolean entry
        // makes the cast throw before the view model is called.
        return model.setForceUserGuidance(
            helper.configuration[value.key] as Boolean
        )
    }
}
