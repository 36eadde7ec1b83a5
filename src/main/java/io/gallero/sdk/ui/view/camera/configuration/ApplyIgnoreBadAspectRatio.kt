/*
 * When invoked, copies the ignore-bad-aspect-ratio flag stored under this parameter's key in the
 * helper's configuration into the camera view model.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyIgnoreBadAspectRatio(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null Boolean, or the cast throws.
        cameraViewModel.setIgnoreBadAspectRatio(helper.configuration[value.key] as Boolean)
    }
}
