/*
 * Passes the configured Int stored under params.key to the view model's setMaxNumberOfPages when
 * invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetMaxNumberOfPages(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // Throws if the entry is null or not an Int.
        cameraViewModel.setMaxNumberOfPages(helper.configuration[params.key] as Int)
    }
}
