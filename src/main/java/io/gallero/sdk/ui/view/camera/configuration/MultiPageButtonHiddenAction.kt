package io.gallero.sdk.ui.view.camera.configuration

import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Hides the multi-page button when the configured flag is `true`.
 */
internal fun DocumentScannerConfigurationHelper.multiPageButtonHiddenAction(
    binding: GalleroSdkCameraViewBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    binding.multiPageBtn.visibility = if (configuration[value.key] as Boolean) View.GONE else View.VISIBLE
}
