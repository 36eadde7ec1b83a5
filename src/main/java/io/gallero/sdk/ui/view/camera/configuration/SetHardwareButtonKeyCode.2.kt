package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Reads the entry under value.key as Int; a missing entry or another type throws at the cast.
 */
internal class SetHardwareButtonKeyCode(private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(it: Any) {
    return model.setHardwareButtonKeyCode(helper.configuration[value.key] as Int)
  }
}
