/*
 * Returns a lambda that sets the camera view's too-small hint to the String stored under this key
 * at the moment it runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal fun DocumentScannerConfigurationHelper.hintTooSmallAction(
    cameraBinding: GalleroSdkActivityCameraBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    cameraBinding.cameraView.hintTooSmall = configuration[value.key] as String
}
