/*
 * Pushes the configured image filter type from the helper's configuration into the camera view
 * model each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ImageFilterTypeSetter(
  private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    // The entry must already be an ImageFilterType; a null or any other type makes this cast
    // throw.
    val value = helper.configuration[params.key] as ImageFilterType
    model.setImageFilterType(value)
  }
}
