/*
 * Hosts a camera preview with a detected-page polygon and a finder overlay, and exposes them
 * through four controller objects that forward each call to the inflated layout's views or to the
 * detection helpers. Setup takes two calls: initCamera picks the camera backend and wires the
 * picture and camera-open callbacks, and initDetectionBehavior attaches contour detection and auto
 * snapping to the same camera view. The detection helpers are lateinit, so the view controller's
 * detection and snapping calls need initDetectionBehavior first. Auto-snapping progress events go
 * to both overlays.
 */
package io.gallero.sdk.docdetection.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docdetection.databinding.GalleroSdkDocumentScannerViewBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

class DocumentScannerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    IDocumentScannerView {

    /**
     * Inflating with attachToParent true adds the layout's camera, polygon and finder views as
     * children of this FrameLayout during construction, so every controller below can reach them
     * at once.
     */
    private var binding: GalleroSdkDocumentScannerViewBinding =
        GalleroSdkDocumentScannerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until initDetectionBehavior runs; until then picture and camera-open events are
     * dropped by the safe calls.
     */
    private var viewCallback: IDocumentScannerViewCallback? = null
    /**
     * Both helpers are created only in initDetectionBehavior; reading them earlier, as the view
     * controller's detection and snapping methods do, throws UninitializedPropertyAccessException.
     */
    private lateinit var contourDetectorFrameHandler: ContourDetectorFrameHandler
    private lateinit var autoSnappingController: DocumentAutoSnappingController

    /**
     * Splits its calls between the detection helpers (snapping, scores, aspect ratios, frame
     * processing) and the camera view (lifecycle, focus, capture, flash).
     */
    private val scannerViewController = object : IDocumentScannerViewController {
        override fun getAutoSnappingEnabled(): Boolean = autoSnappingController.isEnabled

        // initDetectionBehavior switches auto snapping off, so it stays off until this is called
        // with true.
        override fun setAutoSnappingEnabled(enabled: Boolean) {
            autoSnappingController.isEnabled = enabled
        }

        override fun setAutoSnappingSensitivity(value: Float) {
            autoSnappingController.setSensitivity(value)
        }

        override fun setAcceptedAngleScore(score: Double) {
            contourDetectorFrameHandler.setAcceptedAngleScore(score)
        }

        override fun setAcceptedSizeScore(score: Double) {
            contourDetectorFrameHandler.setAcceptedSizeScore(score)
        }

        override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
            autoSnappingController.ignoreBadAspectRatio = ignoreBadAspectRatio
        }

        // Feeds the frame handler only; the finder overlay keeps its own list, set to A4 in
        // initCamera and changed through finderViewController.
        override fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
            contourDetectorFrameHandler.setRequiredAspectRatios(requiredPageAspectRatios)
        }

        // initDetectionBehavior switches frame processing off, so it stays off until this is
        // called with true.
        override fun setFrameProcessingEnabled(enabled: Boolean) {
            contourDetectorFrameHandler.isEnabled = enabled
        }

        override fun isFrameProcessingEnabled(): Boolean = contourDetectorFrameHandler.isEnabled

        override fun continuousFocus() {
            binding.galleroCameraView.continuousFocus()
        }

        override fun onResume() {
            binding.galleroCameraView.onResume()
        }

        override fun startPreview() {
            binding.galleroCameraView.startPreview()
        }

        override fun stopPreview() {
            binding.galleroCameraView.stopPreview()
        }

        override fun onPause() {
            binding.galleroCameraView.onPause()
        }

        override fun takePicture(acquireFocus: Boolean) {
            binding.galleroCameraView.takePicture(acquireFocus)
        }

        // Delegates to the camera view's onPause, the same call that onPause above makes.
        override fun closeCamera() {
            binding.galleroCameraView.onPause()
        }
        override fun useFlash(use: Boolean) {
            binding.galleroCameraView.useFlash(use)
        }

        override fun restartPreview() {
            binding.galleroCameraView.restartPreview()
        }
    }

    override val viewController: IDocumentScannerViewController
        get() = scannerViewController

    /**
     * Forwards camera settings straight to the camera view; a preview mode set here before
     * initCamera is replaced there by FILL_IN.
     */
    override val cameraConfiguration: IDocumentScannerViewCameraConfiguration = object : IDocumentScannerViewCameraConfiguration {
        override fun setShutterSound(enabled: Boolean) {
            binding.galleroCameraView.setShutterSound(enabled)
        }

        override fun setDelayAfterFocusCompleteMs(delayMS: Long) {
            binding.galleroCameraView.setDelayAfterFocusCompleteMs(delayMS)
        }

        override fun getDelayAfterFocusCompleteMs(): Long = binding.galleroCameraView.delayAfterFocusCompleteMs

        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
            binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
        }

        override fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingSize(forceMaxSnappingSize)
        }

        // Only PORTRAIT and LANDSCAPE lock the orientation; any other mode leaves the current lock
        // as it is, and nothing here unlocks it.
        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
                else -> Unit
            }
        }

        override fun setOpticalZoomLevel(zoomFactor: Float) {
            binding.galleroCameraView.setOpticalZoomLevel(zoomFactor)
        }

        override fun setOpticalZoomRange(zoomRange: ZoomRange) {
            binding.galleroCameraView.setOpticalZoomRange(zoomRange)
        }

        override fun setCameraModule(cameraModule: CameraModule) {
            binding.galleroCameraView.setCameraModule(cameraModule)
        }

        override fun lockMinFocusDistance(lock: Boolean) {
            binding.galleroCameraView.lockMinFocusDistance(lock)
        }
    }



    /**
     * Style and visibility settings for the polygon view, which receives the detected contours
     * from the frame handler.
     */
    override val polygonConfiguration: IDocumentScannerPolygonViewController = object : IDocumentScannerPolygonViewController {
        override fun setPolygonViewVisible(isVisible: Boolean) {
            // GONE also removes the view from layout, unlike INVISIBLE.
            binding.polygonView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        override fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
            binding.polygonView.setAutoSnapProgressEnabled(enabled)
        }

        override fun setPolygonFillColor(color: Int) {
            binding.polygonView.setFillColor(color)
        }

        override fun setPolygonFillColorOK(color: Int) {
            binding.polygonView.setFillColorOK(color)
        }

        override fun setPolygonStrokeColor(color: Int) {
            binding.polygonView.setStrokeColor(color)
        }

        override fun setPolygonStrokeColorOK(color: Int) {
            binding.polygonView.setStrokeColorOK(color)
        }

        override fun setPolygonStrokeWidth(strokeWidth: Int) {
            binding.polygonView.setStrokeWidth(strokeWidth)
        }

        override fun setPolygonCornerRadius(cornerRadius: Int) {
            binding.polygonView.setCornerRadius(cornerRadius)
        }

        override fun setPolygonDrawShadows(drawShadow: Boolean) {
            binding.polygonView.setDrawShadows(drawShadow)
        }

        override fun setPolygonAutoSnappingProgressStrokeWidth(strokeWidth: Int) {
            binding.polygonView.setAutoSnappingProgressStrokeWidth(strokeWidth)
        }

        override fun setPolygonAutoSnappingProgressStrokeColor(color: Int) {
            binding.polygonView.setAutoSnappingProgressStrokeColor(color)
        }
    }


    /**
     * Forwards each finder setting to the finder overlay, which also shows auto-snapping progress
     * from the state listener in initDetectionBehavior.
     */
    override val finderViewController: IDocumentFinderViewController = object : IDocumentFinderViewController {
        override fun setOverlayColor(colorOverlay: Int) {
            binding.finderOverlay.setOverlayColor(colorOverlay)
        }

        override fun setFinderEnabled(finderEnabled: Boolean) {
            binding.finderOverlay.visibility = if (finderEnabled) View.VISIBLE else View.GONE
        }

        override fun setStrokeColor(color: Int) {
            binding.finderOverlay.setStrokeColor(color)
        }

        override fun setStrokeWidth(strokeWidth: Int) {
            binding.finderOverlay.setStrokeWidth(strokeWidth)
        }

        override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            binding.finderOverlay.setFinderInset(left, top, right, bottom)
        }

        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
        }

        override fun addFinderPlaceholder(placeholder: View) {
            binding.finderOverlay.setFinderPlaceholder(placeholder)
        }

        override fun addTopPlaceholder(placeholder: View) {
            binding.finderOverlay.setTopPlaceholder(placeholder)
        }

        override fun addBottomPlaceholder(placeholder: View) {
            binding.finderOverlay.setBottomPlaceholder(placeholder)
        }

        override fun setAutoSnappingProgressStrokeWidth(strokeWidth: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeWidth(strokeWidth)
        }

        override fun setAutoSnappingProgressStrokeColor(color: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
        }

        override fun setAutoSnapProgressEnabled(enabled: Boolean) {
            binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
        }

        override fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
            binding.finderOverlay.setRequiredAspectRatios(requiredPageAspectRatios)
        }

        override fun setFinderMinPadding(minPadding: Int) {
            binding.finderOverlay.setFinderMinPadding(minPadding)
        }
    }


    /**
     * The same useCameraX flag later decides in openCameraWhenReady whether the camera-open
     * handling runs at once or after a delay.
     */
    override fun initCamera(cameraUiSettings: CameraUiSettings) {
        val cameraType = if (cameraUiSettings.useCameraX) {
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA
        }

        binding.galleroCameraView.setCameraType(cameraType)

        // Any preview mode set through cameraConfiguration before this call is replaced by
        // FILL_IN.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Passes this view to the companion helper, which runs onCameraOpened right away or after
        // a delay.
        binding.galleroCameraView.setCameraOpenCallback {
            openCameraWhenReady(cameraUiSettings, this)
        }

        // Pictures are handed to viewCallback, which is null until initDetectionBehavior, so
        // earlier captures reach no one.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                viewCallback?.onPictureTaken(image, captureInfo)
            }
        })

        // Default finder shape is an A4 page; finderViewController.setRequiredAspectRatios can
        // replace it.
        binding.finderOverlay.setRequiredAspectRatios(listOf(A4_ASPECT_RATIO))

    }

    /**
     * Both helpers are attached to the same camera view and detector, so detection results and
     * auto snapping work from the same frames; everything starts disabled and is switched on
     * through viewController.
     */
    override fun initDetectionBehavior(
        contourDetector: ContourDetector,
        contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    ) {
        contourDetectorFrameHandler = ContourDetectorFrameHandler.attach(
            binding.galleroCameraView,
            contourDetector
        )
        autoSnappingController = DocumentAutoSnappingController.attach(
            binding.galleroCameraView,
            contourDetector
        )
        contourDetectorFrameHandler.isEnabled = false
        // The polygon view draws the detected contours.
        contourDetectorFrameHandler.addResultHandler(
            binding.polygonView.contourDetectorResultHandler
        )
        // The caller's handler, when given, receives results alongside the polygon view's handler.
        if (contourDetectorResultHandler != null) contourDetectorFrameHandler.addResultHandler(
            contourDetectorResultHandler
        )
        autoSnappingController.isEnabled = false

        // Sets listener of auto snapping events:
        autoSnappingController.setStateListener(object : IAutoSnappingController.AutoSnappingStateListener {
            // Each snapping event goes to both overlays, so polygon and finder progress stay in
            // step; ms is passed through unchanged.
            override fun onAutoSnappingIn(ms: Long) {
                binding.polygonView.onAutoSnappingIn(ms)
                binding.finderOverlay.onAutoSnappingIn(ms)
            }

            override fun onAutoSnappingCanceled() {
                binding.polygonView.onAutoSnappingCanceled()
                binding.finderOverlay.onAutoSnappingCanceled()
            }

            override fun onAutoSnappingFinished() {
                binding.polygonView.onAutoSnappingFinished()
                binding.finderOverlay.onAutoSnappingFinished()
            }
        })
        // Set last, so the callback starts receiving picture and open events only once detection
        // is wired.
        this.viewCallback = callback
    }

    /**
     * Notifies the callback, then makes each captured image stop the preview, so the preview stays
     * frozen after a shot until the caller restarts it, and finally starts continuous focus.
     */
    private fun onCameraOpened() {
        viewCallback?.onCameraOpen()
        binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                binding.galleroCameraView.stopPreview()
            }
        })
        binding.galleroCameraView.continuousFocus()
    }

    private companion object {

        /**
         * Used only on the non-CameraX path of openCameraWhenReady.
         */
        const val CAMERA_OPEN_DELAY_MS = 300L
        /**
         * A4 sheet width and height in centimetres, 21.0 by 29.7.
         */
        val A4_ASPECT_RATIO = AspectRatio(21.0, 29.7)

        /**
         * Takes the view as a parameter because the companion has no outer instance to reach
         * binding or onCameraOpened through.
         */
        private fun openCameraWhenReady(
            cameraUiSettings: CameraUiSettings,
            scannerView: DocumentScannerView
        ) {

            // The CameraX branch calls onCameraOpened synchronously from the open callback; the
            // other branch goes through View.postDelayed, which runs it on the UI thread 300 ms
            // later.
            if (cameraUiSettings.useCameraX) {
                scannerView.onCameraOpened()
            } else {
                // Without CameraX the opened camera is reported after a short delay.
                scannerView.binding.galleroCameraView.postDelayed(
                    { scannerView.onCameraOpened() },
                    CAMERA_OPEN_DELAY_MS
                )
            }
        }
    }
}
