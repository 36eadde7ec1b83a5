/*
 * A barcode scanner view exposes its camera configuration, its view and finder controllers, and an
 * optional selection-overlay controller. Setup is split in two: camera initialisation from UI
 * settings, and detection setup with a detector plus an optional result handler and callback.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui.camera.CameraUiSettings

interface IBarcodeScannerView {

    val cameraConfiguration: IBarcodeScannerViewCameraConfiguration

    val viewController: IBarcodeScannerViewController

    val finderViewController: IBarcodeScannerFinderViewController

    val selectionOverlayController: IBarcodeScannerSelectionOverlayController?

    fun usesCameraX(): Boolean

    fun initCamera(cameraUiSettings: CameraUiSettings)

    fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback?
    )

}
