package io.gallero.sdk.ui.view.camera.configuration

import android.content.pm.PackageManager
import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Shows the flash button only when it is not hidden by configuration and the device has a flash.
 */
internal fun DocumentScannerConfigurationHelper.flashButtonHiddenAction(
    binding: GalleroSdkCameraViewBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    val flashBtn: View = binding.flashBtn
    flashBtn.visibility = if (!(configuration[value.key] as Boolean) &&
        binding.flashBtn.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    ) View.VISIBLE else View.GONE
}
