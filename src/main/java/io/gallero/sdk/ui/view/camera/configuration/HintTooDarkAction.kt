/*
 * Returns a lambda that assigns the configured String for this key to the camera view's too-dark
 * hint when it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal fun DocumentScannerConfigurationHelper.hintTooDarkAction(
    cameraBinding: GalleroSdkActivityCameraBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    cameraBinding.cameraView.hintTooDark = configuration[value.key] as String
}
