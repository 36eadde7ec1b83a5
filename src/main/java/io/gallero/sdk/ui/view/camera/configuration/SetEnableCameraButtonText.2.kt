package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Copies the entry under value.key onto the enable-camera button of the permission layout; a null
 * or non-String entry throws at the cast.
 */
internal class SetEnableCameraButtonText(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val value: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        return cameraBinding.cameraView.permissionBinding.enableCameraBtn.setText(
            helper.configuration[value.key] as String
        )
    }
}
