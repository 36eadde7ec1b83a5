/*
 * When invoked, copies the accepted angle score stored under this parameter's key in the helper's
 * configuration into the camera view model.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAcceptedAngleScore(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Double, or the cast throws.
        cameraViewModel.setAcceptedAngleScore(helper.configuration[value.key] as Double)
    }
}
