/*
 * Copies the configured String stored under params.key into the automatic-mode label of the camera
 * view binding each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class SetAutomaticText(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    /**
     * The cast throws if the entry under the key is null or not a String, so the label is left
     * unchanged.
     */
    override fun invoke(checkIfValuePresented: Any) {
        binding.automaticText.text = helper.configuration[params.key] as String
    }
}
