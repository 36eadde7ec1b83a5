/*
 * Write the configured text into the camera-permission description of the camera view's permission
 * binding, for the standard and the finder camera activity bindings. The lookup and assignment run
 * on every call, so a later invocation overwrites earlier text.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class SetCameraPermissionDescription(
    private val cameraBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        cameraBinding.cameraView.apply {
            // Inside apply, permissionBinding resolves against cameraView, and a null or
            // non-String entry makes the cast throw.
            permissionBinding.cameraPermissionDescription.text = helper.configuration[params.key] as String
        }

    }
}

internal class FinderSetCameraPermissionDescription(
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
