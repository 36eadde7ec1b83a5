/*
 * Pushes the configured image scale, read as a Float, from the helper's configuration into the
 * camera view model each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ImageScaleSetter(
  private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    // The entry must be a Float; a Double or Int stored there makes this cast throw.
    val value = helper.configuration[params.key] as Float
    model.setImageScale(value)
  }
}
