/*
 * Turns the camera view's polygon display on or off from the configured Boolean each time it is
 * invoked, by assigning the polygonViewEnabled property.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class PolygonViewEnabledSetter(
  private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
  private val helper: FinderDocumentScannerConfigurationHelper,
  private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

  override fun invoke(receiver: Any) {

    val cameraView = cameraBinding.cameraView
    // A null or non-Boolean entry throws here, so the property keeps its previous value.
    val value = helper.configuration[params.key] as Boolean

    cameraView.polygonViewEnabled = value
  }
}
