/*
 * Builds an action that reads the String stored under this key and writes it into the multi-page
 * label's text each time it runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal fun DocumentScannerConfigurationHelper.multiPageTextAction(
    binding: GalleroSdkCameraViewBinding,
    value: DocumentScannerConfigurationParams
): Any.() -> Unit = {
    binding.multiPageText.text = configuration[value.key] as String
}
