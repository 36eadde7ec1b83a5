/*
 * Passes the Boolean configuration value under the params key to the view model's shutter-sound
 * setting whenever invoked, ignoring the argument it receives.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ShutterSoundSetter(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(_ignore: Any) {
        model.setShutterSoundEnabled(helper.configuration[params.key] as Boolean)
    }
}
