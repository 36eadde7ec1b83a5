/*
 * When invoked, copies the image filter type stored under this parameter's key in the helper's
 * configuration into the camera view model.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyImageFilterType(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null ImageFilterType, or the cast throws.
        cameraViewModel.setImageFilterType(helper.configuration[value.key] as ImageFilterType)
    }
}
