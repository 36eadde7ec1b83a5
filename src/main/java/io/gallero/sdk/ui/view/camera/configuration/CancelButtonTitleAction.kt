/*
 * Builds an action that, when run, reads this key's configured value as a String and sets it as
 * the cancel button's text.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal fun DocumentScannerConfigurationHelper.cancelButtonTitleAction(
    binding: GalleroSdkCameraViewBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    binding.cancelBtn.text = configuration[value.key] as String
}
