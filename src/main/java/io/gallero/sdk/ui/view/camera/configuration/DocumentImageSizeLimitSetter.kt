/*
 * Pushes the configured document image size limit, held as a
 * PageStorageProcessor.Configuration.Size, from the helper's configuration into the camera view
 * model each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentImageSizeLimitSetter(
  private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    // A null entry or one of any other type makes this cast throw, so the model keeps its previous
    // limit.
    val value = helper.configuration[params.key] as PageStorageProcessor.Configuration.Size
    model.setDocumentImageSizeLimit(value)
  }
}
