/*
 * Forwards the configured shutter sound flag to the camera view model, so this setter changes
 * model state instead of a view binding.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Configuration which controls shutter sound.
 */
internal class SetShutterSoundEnabled(
    private val model: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // A null or non-Boolean entry makes this cast throw.
        val enabled = helper.configuration[params.key] as Boolean
        model.setShutterSoundEnabled(enabled)
    }
}
