/*
 * Copies the configured String stored under params.key into the flash label of the camera view
 * binding when invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class SetFlashText(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // Throws if the entry is null or not a String.
        binding.flashTextView.text = helper.configuration[params.key] as String
    }
}
