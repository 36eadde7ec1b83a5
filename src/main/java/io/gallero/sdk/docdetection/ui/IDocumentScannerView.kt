/*
 * Contract for a document scanner view: two setup calls wire the camera and the contour detection,
 * and four controller properties expose camera, detection, polygon and finder settings.
 */
package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.CameraUiSettings

interface IDocumentScannerView {

    val viewController: IDocumentScannerViewController

    fun initCamera(cameraUiSettings: CameraUiSettings)

    /**
     * In DocumentScannerView the view controller's detection and snapping calls fail until this
     * has run.
     */
    fun initDetectionBehavior(
        contourDetector: ContourDetector,
        contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    )

    val cameraConfiguration: IDocumentScannerViewCameraConfiguration

    val polygonConfiguration: IDocumentScannerPolygonViewController

    val finderViewController: IDocumentFinderViewController
}
