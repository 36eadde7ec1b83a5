/*
 * When invoked, takes the size limit stored under this parameter's key in the helper's
 * configuration and hands it to the camera view model.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyDocumentImageSizeLimit(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val value: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(checkIfValuePresented: Any) {
        // The entry must be a non-null PageStorageProcessor.Configuration.Size; a missing value or
        // any other type makes the cast throw.
        cameraViewModel.setDocumentImageSizeLimit(
            helper.configuration[value.key] as PageStorageProcessor.Configuration.Size
        )
    }
}
