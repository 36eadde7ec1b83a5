/*
 * Pushes the configured accepted size score from the helper's configuration into the camera view
 * model each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class AcceptedSizeScoreSetter(
  private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    // A null or non-Double entry makes this cast throw before the model is changed.
    val value = helper.configuration[params.key] as Double
    model.setAcceptedSizeScore(value)
  }
}
