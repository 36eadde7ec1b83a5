/*
 * Assign a configured Int to the hardwareButtonKeyCode property of a
 * DocumentScannerCameraViewModel, using either the standard or the finder helper and params types.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class SetHardwareButtonKeyCode(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(checkIfValuePresented: Any) {
        // This is a plain property assignment, so each invocation replaces the previous code, and
        // a null or non-Int entry makes the cast throw.
        cameraViewModel.hardwareButtonKeyCode = helper.configuration[params.key] as Int
    }
}

internal class FinderSetHardwareButtonKeyCode(private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(it: Any) {
    model.hardwareButtonKeyCode = helper.configuration[value.key] as Int
  }
}
