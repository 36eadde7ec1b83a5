/*
 * Applies the configured polygon stroke color, read as an Int, to the polygon configuration of the
 * finder view binding's document scanner view each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonStrokeColorSetter(
  private val binding: GalleroSdkFinderViewBinding,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    val polygonView = binding.documentScannerView.polygonConfiguration
    // A null or non-Int entry makes this cast throw, leaving the stroke color unchanged.
    val value = helper.configuration[params.key] as Int
    polygonView.setPolygonStrokeColor(value)
  }
}
