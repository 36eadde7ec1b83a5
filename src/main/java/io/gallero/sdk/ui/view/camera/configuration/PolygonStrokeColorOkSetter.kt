/*
 * Applies the configured OK polygon stroke color to both the progress indicator and the document
 * scanner's polygon configuration, so the spinner is drawn in the same color as the polygon.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.PorterDuff

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class PolygonStrokeColorOkSetter(
  private val binding: GalleroSdkFinderViewBinding,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {
    // SRC_IN replaces the drawable's own colors with the configured one while keeping its shape; a
    // null or non-Int entry throws here, before either view is changed.
    binding.progressView.indeterminateDrawable
      .setColorFilter(helper.configuration[params.key] as Int, PorterDuff.Mode.SRC_IN)

    val polygonView = binding.documentScannerView.polygonConfiguration
    val value = helper.configuration[params.key] as Int
    polygonView.setPolygonStrokeColorOK(value)
  }
}
