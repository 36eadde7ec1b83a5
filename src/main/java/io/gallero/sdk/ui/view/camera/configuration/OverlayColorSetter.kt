/*
 * Applies the configured overlay color, read as an Int, to the finder view controller, which is
 * reached through the camera activity binding's camera view and document scanner view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class OverlayColorSetter(
  private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    val finderView = cameraBinding.cameraView.binding.documentScannerView.finderViewController
    // The Int is passed unchanged to setOverlayColor; a null or non-Int entry throws here, leaving
    // the overlay as it was.
    val value = helper.configuration[params.key] as Int
    finderView.setOverlayColor(value)
  }
}
