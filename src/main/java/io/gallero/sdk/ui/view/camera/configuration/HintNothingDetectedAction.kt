/*
 * Builds an action that sets the camera view's nothing-detected hint from this key's configured
 * String; a missing or non-String value makes the cast throw.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal fun DocumentScannerConfigurationHelper.hintNothingDetectedAction(
    cameraBinding: GalleroSdkActivityCameraBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    cameraBinding.cameraView.hintNothingDetected = configuration[value.key] as String
}
