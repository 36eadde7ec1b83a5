/*
 * Pushes the configured flag for ignoring a bad aspect ratio from the helper's configuration into
 * the camera view model each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class IgnoreBadAspectRatioSetter(
  private val model: DocumentScannerCameraViewModel,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    // A null or non-Boolean entry makes this cast throw before the model is changed.
    val value = helper.configuration[params.key] as Boolean
    model.setIgnoreBadAspectRatio(value)
  }
}
