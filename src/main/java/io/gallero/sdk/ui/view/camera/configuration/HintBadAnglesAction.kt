/*
 * Returns a lambda that sets the camera view's bad-angles hint to this key's configured String;
 * the value is read when the lambda runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal fun DocumentScannerConfigurationHelper.hintBadAnglesAction(
    cameraBinding: GalleroSdkActivityCameraBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    cameraBinding.cameraView.hintBadAngles = configuration[value.key] as String
}
