/*
 * Returns a lambda that copies this key's configured String into the camera view's page text; a
 * value that is not a String fails the cast.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal fun DocumentScannerConfigurationHelper.pageTextAction(
    cameraBinding: GalleroSdkActivityCameraBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    cameraBinding.cameraView.pageText = configuration[value.key] as String
}
