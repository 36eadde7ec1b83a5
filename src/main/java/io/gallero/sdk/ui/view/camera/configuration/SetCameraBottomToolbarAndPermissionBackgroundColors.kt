/*
 * Paints the camera bottom toolbar and the camera permission view with one color read from the
 * configuration, so both backgrounds always match.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: background color for both the bottom camera toolbar and the camera permission view
 */
internal class SetCameraBottomToolbarAndPermissionBackgroundColors(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams,
    private val cameraBinding: GalleroSdkActivityCameraBinding
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // The color is looked up under params.key rather than taken from the invoke argument; a
        // null or non-Int entry makes this cast throw.
        val color = helper.configuration[params.key] as Int
        binding.cameraBottomToolbar.setBackgroundColor(color)
        cameraBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
    }
}
