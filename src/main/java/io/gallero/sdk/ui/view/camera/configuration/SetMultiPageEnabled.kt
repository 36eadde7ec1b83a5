/*
 * Passes the configured Boolean stored under params.key to the view model's setMultiPageEnabled
 * when invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetMultiPageEnabled(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // Throws if the entry is null or not a Boolean.
        cameraViewModel.setMultiPageEnabled(helper.configuration[params.key] as Boolean)
    }
}
