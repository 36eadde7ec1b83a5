package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Reads the entry under value.key as Float; an Int or Double entry fails the cast rather than
 * converting.
 */
internal class SetAutosnappingSensitivity(private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val value: FinderDocumentScannerConfigurationParams) : (Any) -> Unit {
  override fun invoke(it: Any) {
    return model.setAutosnappingSensitivity(helper.configuration[value.key] as Float)
  }
}
