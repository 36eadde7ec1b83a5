/*
 * Applies the configured stroke width to the finder view controller, which is reached through the
 * camera activity binding's camera view and document scanner view, each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class StrokeWidthSetter(
  private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    val finderView = cameraBinding.cameraView.binding.documentScannerView.finderViewController
    // The width is read as an Int, so a Float or Double entry makes this cast throw.
    val value = helper.configuration[params.key] as Int
    finderView.setStrokeWidth(value)
  }
}
