/*
 * Two function objects push the configured Float for their key into a
 * DocumentScannerCameraViewModel's autosnapping sensitivity. The first reads through
 * DocumentScannerConfigurationHelper and its params type, and the second through the finder helper
 * and params types.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetAutosnappingSensitivity(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    /**
     * If the entry is null or not a Float, the cast throws before the view model is called.
     */
    override fun invoke(checkIfValuePresented: Any) {
        cameraViewModel.setAutosnappingSensitivity(helper.configuration[params.key] as Float)
    }
}

internal class FinderSetAutosnappingSensitivity(private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(it: Any) {
    return model.setAutosnappingSensitivity(helper.configuration[value.key] as Float)
  }
}
