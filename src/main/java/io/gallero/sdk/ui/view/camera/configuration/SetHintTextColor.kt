/*
 * Sets the hint TextView's text color from the configuration entry under params.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Document scanner configuration: text color of the hint TextView
 */
internal class SetHintTextColor(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // The argument passed to invoke is not read. A null or non-Int entry makes this cast
        // throw.
        val textColor = helper.configuration[params.key] as Int
        binding.hint.setTextColor(textColor)
    }
}
