package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

/**
 * Sets the permission screen description inside cameraView from the configured value. The argument
 * to invoke is ignored.
 */
internal class SetCameraPermissionDescription(
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        cameraBinding.cameraView.apply {
            // permissionBinding is resolved on cameraView through apply. The value must be a
            // String, or the cast throws.
            permissionBinding.cameraPermissionDescription.text = helper.configuration[params.key] as String
        }

    }
}
