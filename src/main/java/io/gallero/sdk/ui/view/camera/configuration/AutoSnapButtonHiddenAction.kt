package io.gallero.sdk.ui.view.camera.configuration

import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Hides the auto-snapping button when the configured flag is `true`.
 */
internal fun DocumentScannerConfigurationHelper.autoSnapButtonHiddenAction(
    binding: GalleroSdkCameraViewBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    binding.autoSnapBtn.visibility = if (configuration[value.key] as Boolean) View.GONE else View.VISIBLE
}
