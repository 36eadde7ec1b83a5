/*
 * When invoked, copies the image scale stored under this parameter's key into the camera view
 * model.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyImageScale(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a Float; a Double stored there fails the cast, since Kotlin's as never
        // converts between number types.
        cameraViewModel.setImageScale(helper.configuration[value.key] as Float)
    }
}
