/*
 * A barcode scanner view that combines a camera container, a finder overlay and a barcode polygon
 * overlay, and exposes them through four controller objects. initCamera picks the camera backend,
 * sets fill-in preview with a 1:1 finder, and registers the open and picture callbacks.
 * initDetectionBehavior must run before any controller touches the frame handler or the
 * auto-snapping controller, because it creates both. Camera frames pass through the detector frame
 * handler, which sends results to the caller's handler and to the polygon view. Taps on polygons
 * and taken pictures are reported through the callback, and detection stays off until the camera
 * opens.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

class BarcodeScannerView : FrameLayout, IBarcodeScannerView {
    companion object {
        /**
         * This is the starting value of viewController.barcodeDetectionInterval, passed to the
         * frame handler at attach time and again on every camera open.
         */
        const val defaultDetectionInterval: Long = 1000

        /**
         * Runs from the camera-open callback. It notifies the callback first, then sets up capture
         * and detection. It uses the lateinit handler, so if the camera opens before
         * initDetectionBehavior has run, it throws UninitializedPropertyAccessException.
         */
        private fun handleCameraOpen(view: BarcodeScannerView) {
            view.callback?.onCameraOpen()

            view.binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
                override fun onImageCaptured() {
                    // Preview stops once an image is captured, and it stays stopped until
                    // startPreview or restartPreview is called on viewController.
                    view.binding.galleroCameraView.stopPreview()
                }
            })
            // Re-reading the interval on each open means a change to barcodeDetectionInterval made
            // after initDetectionBehavior takes effect on the next open.
            view.barcodeDetectorFrameHandler.setDetectionInterval(view.viewController.barcodeDetectionInterval)
            // initDetectionBehavior leaves detection off, so frames are only analysed once the
            // camera is open.
            view.barcodeDetectorFrameHandler.isEnabled = true
            // This runs on every open, so it overrides any earlier
            // cameraConfiguration.setShutterSound(true).
            view.binding.galleroCameraView.setShutterSound(false)
            view.binding.galleroCameraView.continuousFocus()
        }
    }

    /**
     * Both handlers are created in initDetectionBehavior; reading either before that call throws.
     */
    lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    lateinit var autoSnappingController: BarcodeAutoSnappingController

    /**
     * The layout is inflated and attached to this frame during construction, so every binding
     * child exists before any method runs.
     */
    private val binding = GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is assigned at the end of initDetectionBehavior; while it is null, camera-open and
     * picture events are dropped.
     */
    var callback: IBarcodeScannerViewCallback? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun initCamera(cameraUiSettings: CameraUiSettings) {
        // usesCameraX later reads this choice back from the container view.
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) {
            GalleroCameraContainerView.CameraType.CAMERA_X
        } else {
            GalleroCameraContainerView.CameraType.CWAC_CAMERA
        })

        // set default ratio 1:1 for the finder
        binding.finderOverlay.setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0)))

        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback {
            handleCameraOpen(this@BarcodeScannerView)
        }

        // The callback property is read when each picture arrives, so assigning a new callback
        // later still receives pictures.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@BarcodeScannerView.callback?.onPictureTaken(image, captureInfo)
            }

        })

        // The polygon view does no processing until selectionOverlayController.setEnabled(true).
        binding.barcodesPolygonView.setProcessingEnabled(false)
    }

    override fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback?
    ) {
        // The frame handler is created here on the camera view with the given detector. A second
        // call attaches another handler and replaces the field, and the earlier handler is not
        // detached here.
        barcodeDetectorFrameHandler = BarcodeDetectorFrameHandler.attach(binding.galleroCameraView, barcodeDetector)
        // Kept off here; handleCameraOpen turns it on once the camera is open.
        barcodeDetectorFrameHandler.isEnabled = false
        barcodeDetectorFrameHandler.setDetectionInterval(viewController.barcodeDetectionInterval)
        resultHandler?.let { barcodeDetectorFrameHandler.addResultHandler(it) }

        // Auto-snapping is driven by the same camera view and detection results; it stays off
        // until viewController.setAutoSnappingEnabled(true).
        autoSnappingController = BarcodeAutoSnappingController.attach(binding.galleroCameraView, barcodeDetectorFrameHandler)
        autoSnappingController.isEnabled = false

        // The polygon view draws from detection results and also receives raw frames below, so it
        // needs both registrations.
        barcodeDetectorFrameHandler.addResultHandler(binding.barcodesPolygonView.barcodesResultHandler)

        binding.galleroCameraView.addFrameHandler(binding.barcodesPolygonView.frameHandler)
        // This listener captures the callback parameter, not the property, so reassigning callback
        // later does not change where polygon clicks go.
        binding.barcodesPolygonView.setPolygonValueClickListener(object : BarcodePolygonsView.PolygonValueClickListener {
            override fun onClick(barcodeItem: BarcodeItem) {
                callback?.onSelectionOverlayBarcodeClicked(barcodeItem)
            }
        })
        this.callback = callback
    }

    override fun usesCameraX(): Boolean {
        return binding.galleroCameraView.getCameraType() == GalleroCameraContainerView.CameraType.CAMERA_X
    }

    /**
     * Every method except the interval accessors reaches the lateinit handlers or the camera view.
     * The frame-handler and auto-snapping methods throw before initDetectionBehavior.
     */
    override val viewController: IBarcodeScannerViewController = object : IBarcodeScannerViewController {
        // Setting this only stores the value; it is applied at the next initDetectionBehavior or
        // camera open.
        override var barcodeDetectionInterval: Long = defaultDetectionInterval

        override fun isFrameProcessingEnabled(): Boolean {
            return barcodeDetectorFrameHandler.isEnabled
        }

        override fun getAutoSnappingEnabled(): Boolean {
            return autoSnappingController.isEnabled
        }

        override fun setAutoSnappingSensitivity(sensitivity: Float) {
            autoSnappingController.setSensitivity(sensitivity)
        }

        override fun setFrameProcessingEnabled(value: Boolean) {
            barcodeDetectorFrameHandler.isEnabled = value
        }

        override fun setAutoSnappingEnabled(value: Boolean) {
            autoSnappingController.isEnabled = value
        }

        override fun setBarcodeFilter(filter: IBarcodeFilter) {
            barcodeDetectorFrameHandler.barcodeFilter = filter
        }

        override fun onResume() = binding.galleroCameraView.onResume()
        override fun onPause() = binding.galleroCameraView.onPause()
        override fun startPreview() = binding.galleroCameraView.startPreview()
        override fun stopPreview() = binding.galleroCameraView.stopPreview()
        // closeCamera does the same as onPause; both call the container view's onPause.
        override fun closeCamera() = binding.galleroCameraView.onPause()
        override fun useFlash(flash: Boolean) = binding.galleroCameraView.useFlash(flash)
        override fun takePicture(acquireFocus: Boolean) = binding.galleroCameraView.takePicture(acquireFocus)
        override fun restartPreview() = binding.galleroCameraView.restartPreview()
        override fun continuousFocus() = binding.galleroCameraView.continuousFocus()
    }

    /**
     * The finder overlay starts with a 1:1 required ratio from initCamera; setRequiredAspectRatios
     * replaces that list.
     */
    override val finderViewController: IBarcodeScannerFinderViewController = object : IBarcodeScannerFinderViewController {
        override fun setFinderEnabled(enabled: Boolean) {
            // GONE, rather than INVISIBLE, removes the finder from layout.
            binding.finderOverlay.visibility = if (enabled) View.VISIBLE else View.GONE
        }
        override fun addTopPlaceholder(view: View) = binding.finderOverlay.setTopPlaceholder(view)
        override fun addBottomPlaceholder(view: View) = binding.finderOverlay.setBottomPlaceholder(view)
        override fun addFinderPlaceholder(view: View) = binding.finderOverlay.setFinderPlaceholder(view)
        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) = binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
        override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) = binding.finderOverlay.setFinderInset(left, top, right, bottom)
        override fun setFinderMinPadding(padding: Int) = binding.finderOverlay.setFinderMinPadding(padding)
        override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) = binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
        override fun setOverlayColor(overlayColor: Int) = binding.finderOverlay.setOverlayColor(overlayColor)
        override fun setStrokeColor(strokeColor: Int) = binding.finderOverlay.setStrokeColor(strokeColor)
        override fun setStrokeWidth(strokeWidth: Int) = binding.finderOverlay.setStrokeWidth(strokeWidth)
        override fun setAutoSnapProgressEnabled(enabled: Boolean) = binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
        override fun setAutoSnappingProgressStrokeWidth(width: Int) = binding.finderOverlay.setAutoSnappingProgressStrokeWidth(width)
        override fun setAutoSnappingProgressStrokeColor(color: Int) = binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
    }

    /**
     * Each method passes through to the camera container view, except the orientation and preview
     * mode setters, which map or override what initCamera set.
     */
    override val cameraConfiguration: IBarcodeScannerViewCameraConfiguration = object : IBarcodeScannerViewCameraConfiguration {
        override fun setDelayAfterFocusCompleteMs(value: Long) = binding.galleroCameraView.setDelayAfterFocusCompleteMs(value)
        override fun getDelayAfterFocusCompleteMs(): Long = binding.galleroCameraView.getDelayAfterFocusCompleteMs()
        override fun setCameraModule(cameraModule: CameraModule) = binding.galleroCameraView.setCameraModule(cameraModule)
        override fun setOpticalZoomLevel(zoomFactor: Float) = binding.galleroCameraView.setOpticalZoomLevel(zoomFactor)
        override fun setOpticalZoomRange(zoomRange: ZoomRange) = binding.galleroCameraView.setOpticalZoomRange(zoomRange)
        override fun setShutterSound(enabled: Boolean) = binding.galleroCameraView.setShutterSound(enabled)
        override fun lockMinFocusDistance(lock: Boolean) = binding.galleroCameraView.lockMinFocusDistance(lock)

        override fun setForceMaxSnappingSize(enabled: Boolean) = binding.galleroCameraView.setForceMaxSnappingSize(enabled)

        // Modes other than PORTRAIT and LANDSCAPE do nothing, so an earlier lock stays in place
        // because nothing here unlocks.
        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
                else -> Unit // no-op
            }
        }

        // This replaces the FILL_IN mode set in initCamera.
        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
            binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
        }
    }

    override val selectionOverlayController: IBarcodeScannerSelectionOverlayController = object : IBarcodeScannerSelectionOverlayController {
        // Visibility and frame processing are switched together, so a hidden overlay does not keep
        // processing frames.
        override fun setEnabled(isVisible: Boolean) {
            binding.barcodesPolygonView.visibility = if (isVisible) View.VISIBLE else View.GONE
            binding.barcodesPolygonView.setProcessingEnabled(isVisible)
        }
        // Stroke takes the color as given. The fill keeps RGB and scales alpha: for 0xFF00FF00 the
        // alpha is 255 * 0.2 = 51, giving a fill of 0x3300FF00.
        override fun setPolygonColor(color: Int) {
            binding.barcodesPolygonView.setStrokeColor(color)
            // fill uses the stroke color at 20% of its alpha
            binding.barcodesPolygonView.setFillColor(Color.argb(((color shr 24 and 0xff) * 0.2).toInt(), color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff))
        }
        override fun setTextColor(color: Int) {
            binding.barcodesPolygonView.setTextColor(color)
        }
        override fun setTextContainerColor(color: Int) {
            binding.barcodesPolygonView.setTextContainerColor(color)
        }
        override fun setPolygonHighlightedColor(color: Int) {
            binding.barcodesPolygonView.setStrokeHighlightedColor(color)
            // Same derivation as setPolygonColor. For 0x80FF0000 the alpha is 128 * 0.2 = 25.6,
            // which truncates to 25 (0x19), so the highlighted fill is 0x19FF0000.
            binding.barcodesPolygonView.setFillHighlightedColor(Color.argb(((color shr 24 and 0xff) * 0.2).toInt(), color shr 16 and 0xff, color shr 8 and 0xff, color and 0xff))
        }
        override fun setPolygonCornerRadius(radius: Int) {
            binding.barcodesPolygonView.setCornerRadius(radius)
        }
        override fun setPolygonStrokeWidth(width: Int) {
            binding.barcodesPolygonView.setStrokeWidth(width)
        }
        override fun setTextHighlightedColor(color: Int) {
            binding.barcodesPolygonView.setTextHighlightedColor(color)
        }
        override fun setTextContainerHighlightedColor(color: Int) {
            binding.barcodesPolygonView.setTextContainerHighlightedColor(color)
        }
        // The factory, binder, highlight delegate and position handler are stored by the polygon
        // view, which uses them for per-barcode label views.
        override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory) {
            binding.barcodesPolygonView.setBarcodeItemViewFactory(barcodeItemViewFactory)
        }
        override fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder) {
            binding.barcodesPolygonView.setBarcodeItemViewBinder(binder)
        }
        override fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
            binding.barcodesPolygonView.setBarcodeHighlightDelegate(delegate)
        }
        // Selects which label is drawn for each barcode: NONE, CODE or CODE_AND_TYPE.
        override fun setTextFormat(format: BarcodeOverlayTextFormat) {
            binding.barcodesPolygonView.setTextFormat(format)
        }

        // The polygon view's setter is named setBarcodeItemPositionHandler, not
        // ...ViewPositionHandler.
        override fun setBarcodeItemViewPositionHandler(handler: BarcodePolygonsView.BarcodeItemViewPositionHandler) {
            binding.barcodesPolygonView.setBarcodeItemPositionHandler(handler)
        }
    }
}
