package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Copies the entry under value.key into the camera permission description view; a null or
 * non-String entry throws at the cast.
 */
internal class SetCameraPermissionDescription(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setText(
            helper.configuration[value.key] as String
        )
    }
}
