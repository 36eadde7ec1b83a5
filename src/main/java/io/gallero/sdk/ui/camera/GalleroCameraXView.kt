package io.gallero.sdk.ui.camera

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.os.Build
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sap.SdkFeature
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A view that displays a camera preview.
 */
class GalleroCameraXView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IGalleroCameraView, UiZoomDelegate, FinderViewAttributeHandler {

    /**
     * Reads the finder view id from the XML attributes; getFinderViewId returns it, and the
     * finderView lookup uses it.
     */
    private val finderViewAttributes = FinderViewAttributeHandlerImpl(context, attrs)
    /**
     * Filled by loadCameraSizes with the SurfaceHolder output sizes of the first camera whose lens
     * faces lensFacing; it stays empty until then. applyTargetResolution only reads it when
     * forceMaxSnappingSize is set, for both the preview and analysis use cases.
     */
    var supportedPreviewSizes = arrayOf<Size>()
    /**
     * ImageReader output sizes of the same camera, used to pick the capture size when
     * forceMaxSnappingSize is set.
     */
    var supportedPictureSizes = arrayOf<Size>()

    /**
     * Sets zoom level for physical zoom on sdk controlled zoom.
     *
     * @param zoomLevel Zoom level
     */
    override fun setUiZoomLevel(zoomLevel: Float) {
        // The UI zoom is a zoom ratio, not a 0..1 linear value, so it goes through
        // setPhysicalZoom, which clamps it to the camera's ratio range.
        setPhysicalZoom(zoomLevel)
    }

    /**
     * Stroke paint for the touch-focus square. Its colour also acts as state: opaque white means a
     * focus request is pending, green or red means a result is shown, and alpha 0 hides the square
     * without clearing focusRect.
     */
    private var focusPaint: Paint
    private val logger: Logger = LoggerProvider.getLogger()
    private var autoFocusOnTouch = true
    /**
     * Atomic because it is read in the touch listener and changed through usePinchToZoom.
     */
    private val pinchToZoomEnabled = AtomicBoolean(true)
    /**
     * Bounds for the linear (0..1) zoom. setOpticalZoomRange and the pinch gesture enforce them;
     * the default covers the full device range.
     */
    private var zoomRange: ZoomRange = ZoomRange(0f, 1f)
    /**
     * Both zoom fields use -1 for "never set", and bindUseCases reapplies a level only when it
     * differs from -1. They survive unbinding, so a rebound camera gets the same zoom back.
     */
    private var opticalZoomLevel = -1f
    private var physicalZoomLevel = -1f

    /**
     * Id of the display the preview is shown on.
     */
    private var displayId = -1

    /**
     * Defines the current preview direction. 1 - back, 0 - front.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Besides choosing lensFacing, this picks the mirroring: FRONT flips the preview view
     * horizontally once streaming, and FRONT_MIRRORED mirrors the analysis frames instead.
     */
    private var cameraModule = CameraModule.BACK
    /**
     * Read only in bindUseCases, so lockMinFocusDistance affects the next bind and not a running
     * preview.
     */
    private val minFocusLocked = AtomicBoolean(false)
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    /**
     * One analyzer instance is reused by every bind, so frame handlers registered earlier stay
     * attached across rebinds.
     */
    private val frameAnalyzer = FrameAnalyzer()
    /**
     * Insertion-ordered set. Each wrapper is also a lifecycle observer, so removal has to take it
     * off the lifecycle as well.
     */
    private val cameraStateCallbacks: MutableSet<CameraStateCallbackWrapper> = LinkedHashSet()
    private val pictureCallbacks: MutableSet<BasePictureCallback> = LinkedHashSet()
    private val takePictureCallbacks: MutableSet<CameraTakePictureCallback> = LinkedHashSet()
    /**
     * A null-object default, so the stream observer can call onCameraOpened without a null check.
     */
    private var cameraOpenCallback = CameraOpenCallback.NULL
    private var previewMode = CameraPreviewMode.FILL_IN
    /**
     * Written on the frame executor by processFrame and read when a captured JPEG is delivered, so
     * a picture carries the corners of the last processed frame. They are 0..1 fractions ordered
     * top-left, top-right, bottom-right, bottom-left, or an empty list when no visible finder
     * exists.
     */
    private var finderCorners: List<PointF> = emptyList()
    /**
     * Wait in milliseconds between a completed focus and the capture in takePicture(acquireFocus =
     * true).
     */
    private var delayAfterFocusCompleteMs: Long = 20
    private val displayManager: DisplayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Looks up finderViewId first under the parent and then under the grandparent, and searches no
     * higher. It returns null when the view is detached, when no view matches, or when the match
     * does not implement IFinderView.
     */
    private val finderView: IFinderView?
        get() {
            var parentView = parent as? ViewGroup ?: return null
            var view = parentView.findViewById<View?>(finderViewId)
            if (view == null) {
                parentView = parentView.parent as? ViewGroup ?: return null
                view = parentView.findViewById(finderViewId)
            }
            if (view == null) {
                return null
            }
            return view as? IFinderView
        }

    /**
     * cameraExecutor runs focus listeners, capture callbacks, JPEG saving and the capture IO.
     * analysisExecutor runs FrameAnalyzer.analyze, and frameExecutor runs processFrame. Keeping
     * frame handling off the analysis thread lets analyze return quickly, dropping frames while
     * one is still being handled.
     */
    private var cameraExecutor = createExecutor()
    private var analysisExecutor = createExecutor()
    private var frameExecutor = createExecutor()

    /**
     * Keeps the target rotation of all three use cases in step with the display rotation. It is
     * registered in onAttachedToWindow and unregistered on detach.
     */
    private val displayListener: DisplayManager.DisplayListener =
        object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) {}
            override fun onDisplayRemoved(displayId: Int) {}
            override fun onDisplayChanged(displayId: Int) {
                // Reads the view's own display; changes on any other display are ignored.
                val display = display
                if (display == null || displayId != display.displayId) {
                    return
                }
                val rotation = display.rotation
                logger.d(TAG, "Rotation changed: $rotation")
                imageCapture?.targetRotation = rotation
                preview?.targetRotation = rotation
                imageAnalysis?.targetRotation = rotation
            }
        }

    companion object {
        const val TAG = "GalleroCameraXView"
        const val DEFAULT_CAMERA_ID = 1
        /**
         * Maximum JPEG quality for ImageCapture.
         */
        private const val JPEG_QUALITY = 100
        /**
         * How long the green or red focus result stays visible before the square is hidden.
         */
        private const val FOCUS_RESULT_DELAY_MS = 1000
        /**
         * Half the side of the focus square in pixels, giving a 150 px square centred on the
         * touch.
         */
        private const val FOCUS_RECT_HALF_SIZE = 75
        /**
         * Touch and centre focus are cancelled after this many seconds, after which the camera
         * returns to its continuous mode.
         */
        private const val AUTO_CANCEL_SECONDS = 5L
        private const val FADE_OUT_DURATION_MS = 250L
        /**
         * Cut-off between 4:3 and 16:9 in isWideAspect: 4:3 is about 1.33, 16:9 about 1.78, and
         * 5:3 about 1.67 lies between them.
         */
        private const val RATIO_5_3 = 5.0 / 3.0
        private const val RATIO_16_9 = 16.0 / 9.0
        private const val RATIO_4_3 = 4.0 / 3.0
        private const val RATIO_1_1 = 1.0
        /**
         * Factor applied to nearestAspectSize in applyFixedFocusResolution when no explicit size
         * is set.
         */
        private const val RESOLUTION_SCALE = 100
        const val XIAOMI_MANUFACTURER = "Xiaomi"
        /**
         * Right angles that snapToRightAngle snaps raw sensor degrees to.
         */
        private val ROTATION_STEPS = intArrayOf(0, 90, 180, 270)
    }

    /**
     * Shows the last preview bitmap while the camera is unbound by stopPreview, and fades out once
     * the stream is live again.
     */
    private lateinit var frozenPreviewView: ImageView
    private lateinit var previewView: PreviewView
    private var cameraManager: CameraManager? = null
    private lateinit var flashView: SnapFlashView
    /**
     * Assigned asynchronously in initCameraProvider, so startPreview, stopPreview and
     * onDetachedFromWindow check isInitialized before using it.
     */
    private lateinit var cameraProvider: ProcessCameraProvider
    /**
     * Stays null in edit mode, so every use goes through a safe call.
     */
    private var orientationListener: RotationListener? = null
    /**
     * Set on each takePicture and read when the JPEG is delivered, so a second request before the
     * first is saved overwrites the flag for both.
     */
    private var capturedAutomatically = false
    private var forceMaxSnappingSize = false
    private var forceMaxSnappingQuality = false
    private var snappingAutoAdjustment = false
    /**
     * Pixel thresholds from resources, passed unchanged in every FrameHandler.Frame.
     */
    private var finderInnerThreshold = 0
    private var finderOuterThreshold = 0

    init {
        // The inflated layout must supply the preview view, the frozen overlay and the flash view
        // that are looked up below.
        View.inflate(context, R.layout.gallero_camerax_view, this)

        focusPaint = Paint()
        focusPaint.color = ContextCompat.getColor(context, android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
        focusPaint.isAntiAlias = true

        finderInnerThreshold =
            context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        finderOuterThreshold =
            context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

        // The orientation sensor and camera service are skipped in edit mode, where the view is
        // only rendered by the layout editor.
        if (!isInEditMode) {
            orientationListener = RotationListener(getContext())
        }
        frozenPreviewView = findViewById(R.id.frozen_preview_overlay_view) as ImageView
        previewView = findViewById(R.id.camera_preview_view) as PreviewView
        // The implementation mode has to be set before the preview view receives its first stream.
        previewView.implementationMode = selectImplementationMode()
        // The stream-state observer is attached only when the context unwraps to a LifecycleOwner.
        // Without one, cameraOpenCallback never fires and the frozen frame is never faded out.
        context.unwrapLifecycleOwner()?.let { lifecycleOwner ->
            previewView.previewStreamState.observe(lifecycleOwner) { state ->
                when (state) {
                    PreviewView.StreamState.STREAMING -> {
                        // Only FRONT flips the preview on screen; FRONT_MIRRORED leaves the
                        // preview as is and mirrors the analysis frames.
                        if (cameraModule == CameraModule.FRONT) {
                            previewView.scaleX = -1f
                        } else {
                            previewView.scaleX = 1f
                        }

                        // cameraOpened makes onCameraOpened fire once for each switch to
                        // STREAMING. The IDLE branch resets it, so a restarted preview reports
                        // again.
                        if (!cameraOpened) {
                            cameraOpened = true
                            cameraOpenCallback.onCameraOpened()

                            val view = frozenPreviewView
                            // The fade runs only when stopPreview left a frozen frame showing.
                            // hideFrozenPreview restores alpha and frees the bitmap, so the
                            // overlay is ready for the next stopPreview.
                            if (view.isVisible) {
                                view.animate()
                                    .setDuration(FADE_OUT_DURATION_MS)
                                    .alpha(0.0f)
                                    .withEndAction { view.hideFrozenPreview() }
                                    .start()
                            }
                        }
                    }
                    // A null stream state counts as idle, so the next STREAMING counts as a fresh
                    // open.
                    PreviewView.StreamState.IDLE, null -> {
                        cameraOpened = false
                    }
                    else -> Unit
                }
            }
        }

        if (!isInEditMode) {
            // loadCameraSizes needs cameraManager, so this assignment must come first; in edit
            // mode the size arrays stay empty.
            cameraManager = getContext().applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            loadCameraSizes()
        }

        flashView = findViewById(R.id.flashView)
        // The flash overlay stays hidden until a capture succeeds and playSelf runs.
        flashView.isVisible = false
    }

    /**
     * Single-thread executor that silently drops tasks once it is shut down.
     */
    private fun createExecutor(): ThreadPoolExecutor {
        // Exactly one thread with no idle timeout and an unbounded queue, so tasks run one at a
        // time in submission order and are never rejected while the executor is running.
        return ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(),
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    private fun showFocusFeedback(success: Boolean) {
        // Nothing to colour before the first touch has drawn a square.
        if (focusRect == null) return
        // A second result arriving while a colour is shown just hides the square. Setting alpha to
        // 0 also changes the colour value, so it no longer equals WHITE.
        if (focusPaint.color != Color.WHITE) {
            // already showing feedback
            focusPaint.alpha = 0
            invalidate()
            return
        }
        focusPaint.color = ContextCompat.getColor(
            context,
            if (success) {
                android.R.color.holo_green_light
            } else {
                android.R.color.holo_red_light
            }
        )
        invalidate()
        // Hides the square after the delay only if it is still coloured. A new touch in the
        // meantime resets the paint to opaque white, and the delayed hide then leaves it alone.
        postDelayed({
            if (focusPaint.color != Color.WHITE) {
                focusPaint.alpha = 0
                invalidate()
            }
        }, FOCUS_RESULT_DELAY_MS.toLong())
    }

    /**
     * Sets whether sound should play when taking an image.
     *
     * @param value Value
     */
    override fun setShutterSound(value: Boolean) {
        // nothing to do
    }

    /**
     * Adds camera state callback.
     *
     * @param cameraStateCallback Camera state callback
     */
    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        // The wrapper maps lifecycle start/stop to onResume/onPause. A lifecycle registry replays
        // past events to a new observer, so adding one while already started calls onResume at
        // once; if there is no owner yet, the callback is only stored.
        logger.logMethod()
        val wrapper = CameraStateCallbackWrapper(cameraStateCallback)
        lifecycleOwner?.lifecycle?.addObserver(wrapper)
        cameraStateCallbacks.add(wrapper)
    }

    /**
     * Adds a frame handler to this camera view to allow for processing frames during preview.
     *
     * @param frameHandler the object implementing the [FrameHandler] interface
     */
    @Synchronized
    override fun addFrameHandler(frameHandler: FrameHandler) {
        // Synchronized on the view, and the analyzer also locks its own handler set, which
        // processFrame copies under the same lock.
        frameAnalyzer.addFrameHandler(frameHandler)
    }

    /**
     * Returns the attached frame handler of the given class, if any.
     *
     * @param clazz Frame handler class
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        logger.logMethod()
        // Matches the exact runtime class, so a subclass of clazz is not returned.
        return frameAnalyzer.findFrameHandler(clazz)
    }

    /**
     * Adds picture callback.
     *
     * @param pictureCallback Picture callback
     */
    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        // Set semantics: adding the same callback twice keeps a single entry.
        pictureCallbacks.add(pictureCallback)
    }

    /**
     * Adds take picture callback.
     *
     * You can use this callback to e.g. show some visual hints / feedback for the User
     * (like when the snapping animation is complete).
     *
     * @param cameraTakePictureCallback Take picture callback
     */
    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    /**
     * Enables auto-focusing.
     */
    override fun autoFocus() {
        // Focuses and meters at the centre of the preview without a completion callback.
        startAutoFocus(null)
    }

    /**
     * Checks whether the torch is on.
     */
    override fun isFlashEnabled(): Boolean {
        // Reads the current torch LiveData value; returns false when no camera is bound or the
        // state is unknown.
        return camera?.cameraInfo?.torchState?.value == TorchState.ON
    }

    /**
     * Turns flash on/off.
     */
    override fun useFlash(useFlash: Boolean) {
        // Does nothing when no camera is bound, and the request is not stored for later binds.
        camera?.cameraControl?.enableTorch(useFlash)
    }

    /**
     * Gets the ID of the view that implements the IFinderView interface for displaying a finder overlay.
     *
     *
     * (Needed e.g. when the preview mode is PreviewMode.FIT_IN.
     *
     * @return the ID of the view that implements the IFinderView interface for displaying a finder overlay
     */
    override fun getFinderViewId(): Int {
        return finderViewAttributes.finderViewId
    }

    /**
     * Sets whether pinch-to-zoom feature should be enabled.
     *
     * @param usePinchToZoom Value
     */
    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled.set(usePinchToZoom)
        // Creates the gesture detector when enabling and drops it when disabling.
        setupPinchZoom()
    }

    /**
     * Restarts camera preview.
     */
    override fun restartPreview() {
        // stopPreview freezes the current frame and unbinds; startPreview then binds again, which
        // is how settings read only at bind time take effect.
        stopPreview()
        startPreview()
    }

    /**
     * Sets delay after focus complete milliseconds.
     *
     * @param l Value
     */
    override fun setDelayAfterFocusCompleteMs(l: Long) {
        delayAfterFocusCompleteMs = l
    }

    /**
     * Returns delay after focus complete milliseconds.
     *
     * @return Delay after focus complete milliseconds
     */
    override fun getDelayAfterFocusCompleteMs(): Long {
        return delayAfterFocusCompleteMs
    }

    /**
     * Sets the camera module to be used.
     *
     * @param cameraModule CameraModule
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraModule = cameraModule
        // FRONT and FRONT_MIRRORED select the same lens and differ only in how frames are
        // mirrored. Sizes are reloaded for the new lens, but the bound camera changes only at the
        // next bind.
        lensFacing = when (cameraModule) {
            CameraModule.BACK -> CameraSelector.LENS_FACING_BACK
            CameraModule.FRONT -> CameraSelector.LENS_FACING_FRONT
            CameraModule.FRONT_MIRRORED -> CameraSelector.LENS_FACING_FRONT
        }
        loadCameraSizes()
    }

    /**
     * Sets the valid range of optical zoom configurable on the device.
     *
     * The optical zoom level is a value between 0 and 1.
     * Specify the allowed range of optical zoom values,
     * matching picture capturing device capabilities.
     * The default is 0 - 1, which enables the full range of the device.
     *
     * @param zoomRange Optical zoom range
     */
    override fun setOpticalZoomRange(zoomRange: ZoomRange) {
        // Both bounds must lie in 0..1 and min must not exceed max; for example (0.2, 0.1) throws.
        if (zoomRange.minZoomFactor !in 0.0..1.0 ||
            zoomRange.maxZoomFactor !in 0.0..1.0 ||
            zoomRange.minZoomFactor > zoomRange.maxZoomFactor
        ) {
            throw CameraConfigurationException("Invalid zoom range value!")
        }

        this.zoomRange = zoomRange

        // If a camera is bound, a current linear zoom outside the new range is pulled to the
        // nearer bound. For example, 0.9 with a new range of 0..0.5 becomes 0.5.
        camera?.apply {
            val currentZoomRatio = cameraInfo.zoomState.value?.linearZoom ?: 0f
            if (currentZoomRatio < zoomRange.minZoomFactor) {
                setOpticalZoomLevel(zoomRange.minZoomFactor)
            }
            if (currentZoomRatio > zoomRange.maxZoomFactor) {
                setOpticalZoomLevel(zoomRange.maxZoomFactor)
            }
        }
    }

    /**
     * Sets the current optical zoom level.
     *
     * The optical zoom level is a value between 0 and 1.
     *
     * @param zoomLevel Optical zoom level
     */
    @Throws(IllegalArgumentException::class)
    override fun setOpticalZoomLevel(zoomLevel: Float) {
        // Inclusive 0..1 check. The level is stored even without a bound camera and is reapplied
        // after the next bind.
        if (zoomLevel !in 0.0..1.0) {
            throw CameraConfigurationException("Invalid zoom level value ($zoomLevel)!")
        }

        opticalZoomLevel = zoomLevel
        camera?.cameraControl?.setLinearZoom(opticalZoomLevel)
    }

    /**
     * Sets camera open callback.
     *
     * @param cameraOpenCallback Camera open callback
     */
    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    /**
     * Sets the preview mode to use for displaying the camera preview image on the screen.
     *
     * @param previewMode CameraPreviewMode
     */
    override fun setPreviewMode(previewMode: CameraPreviewMode) {
        // The scale type of the preview view is only refreshed in onAttachedToWindow, while the
        // per-frame rectangles and the polygon layout read previewMode each time they run.
        this.previewMode = previewMode
    }

    /**
     * @param captureCallback Callback
     */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    /**
     * Sets whether the picture size is forced to the largest supported size.
     *
     * @param enabled Value
     */
    override fun setForceMaxSnappingSize(enabled: Boolean) {
        // Read by applyTargetResolution at the next bind for preview, capture and analysis.
        forceMaxSnappingSize = enabled
    }

    /**
     * Sets whether pictures are captured in maximum quality mode.
     *
     * @param enabled Value
     */
    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        // Chooses between maximum-quality and minimum-latency capture mode at the next bind.
        forceMaxSnappingQuality = enabled
    }

    /**
     * Sets whether the automatic camera extension is used when available.
     *
     * @param enabled Value
     */
    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        // Read by bindCamera; when set, the AUTO extension is used if the device offers it.
        snappingAutoAdjustment = enabled
    }

    /**
     * Removes the camera state callback.
     *
     * @param cameraStateCallback CameraStateCallback
     */
    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // filter builds a separate list first, so removing from the set inside the loop is
        // allowed. The match is by identity, and every wrapper of that callback is removed and
        // detached from the lifecycle.
        for (wrapper in cameraStateCallbacks.filter { it.stateCallback === cameraStateCallback }) {
            lifecycleOwner?.lifecycle?.removeObserver(wrapper)
            cameraStateCallbacks.remove(wrapper)
        }
    }

    /**
     * Removes the frame handler from this camera view to allow for processing frames during preview.
     *
     * @param frameHandler the previously added object implementing the [FrameHandler] interface
     */
    @Synchronized
    override fun removeFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.removeFrameHandler(frameHandler)
    }

    /**
     * Removes picture callback.
     *
     * @param pictureCallback Picture callback
     */
    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.remove(pictureCallback)
    }

    /**
     * Removes the take picture callback.
     *
     * @param cameraTakePictureCallback Take picture callback
     */
    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    /**
     * Sets the preview and analyzer frame size.
     *
     * @param frameSize Frame size
     */
    fun setCameraFrameSize(frameSize: Size) {
        // These sizes are applied at the next bind. A null size makes applyTargetResolution fall
        // back to a size derived from the view's aspect, or to the largest supported size when
        // forcing the maximum.
        previewFrameSize = frameSize
        analyzerFrameSize = frameSize
    }

    /**
     * Sets the preview frame size.
     *
     * @param frameSize Preview frame size
     */
    fun setPreviewFrameSize(frameSize: Size) {
        previewFrameSize = frameSize
    }

    /**
     * Sets the picture size.
     *
     * @param pictureSize Picture size
     */
    fun setPictureSize(pictureSize: Size) {
        this.pictureSize = pictureSize
    }

    /**
     * Sets the frame size.
     *
     * @param frameSize Frame size
     */
    fun setAnalyzerFrameSize(frameSize: Size) {
        analyzerFrameSize = frameSize
    }

    /**
     * Enables auto-focus on tap. Enabled by default.
     *
     * @param autoFocusOnTouch Value
     */
    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Built in bindUseCases after a successful bind; while it is null, touch and centre focus do
     * nothing.
     */
    private var meteringPointFactory: PreviewViewMeteringPointFactory? = null

    /**
     * Gets the size of the preview surface.
     */
    private var surfaceResolution: Size? = null

    /**
     * Sets the physical zoom level.
     *
     * @param zoom Physical zoom level
     */
    override fun setPhysicalZoom(zoom: Float) {
        // The value is stored even without a camera. With a camera, it is clamped to the zoom
        // state's ratio range: with range 1..8, a request of 10 sets 8. If the zoom state is not
        // known yet, both bounds default to 1, so any request sets ratio 1.
        physicalZoomLevel = zoom
        camera?.let { camera ->
            val maxZoomRatio = camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f
            val minZoonRatio = camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f
            when {
                zoom <= minZoonRatio -> camera.cameraControl.setZoomRatio(minZoonRatio)
                zoom >= maxZoomRatio -> camera.cameraControl.setZoomRatio(maxZoomRatio)
                else -> camera.cameraControl.setZoomRatio(zoom)
            }
        }
    }

    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var pictureSize: Size? = null
    private var previewFrameSize: Size? = null
    private var analyzerFrameSize: Size? = null
    /**
     * An explicitly set owner wins; otherwise the owner is unwrapped from the context on every
     * read.
     */
    var lifecycleOwner: LifecycleOwner? = null
        get() = field ?: context.unwrapLifecycleOwner()
    private var captureCallback: CaptureCallback? = null
    private var cameraOpened = false
    /**
     * When locked without lockPicture, bindUseCases enables the rotation listener so capture and
     * analysis rotation still follow the device.
     */
    private var lockedToOrientation = false
    private var lockPicture = false

    /**
     * Start preview.
     */
    override fun startPreview() {
        // Before the provider exists, the first bind comes from initCameraProvider instead. A
        // preview that is already bound is left alone.
        if (!this::cameraProvider.isInitialized) return
        val useCase = preview
        if (useCase != null && cameraProvider.isBound(useCase)) {
            return
        }
        bindCamera()
    }

    /**
     * Stop preview.
     */
    override fun stopPreview() {
        // Snapshots the last rendered frame before unbinding so the user sees a still image;
        // PreviewView.getBitmap returns null when nothing has been rendered yet.
        frozenPreviewView.setImageBitmap(previewView.bitmap)
        frozenPreviewView.isVisible = true
        if (this::cameraProvider.isInitialized) {
            unbindCameraUseCases()
        }
    }

    /**
     * Starts auto-focusing.
     *
     * @param autofocusCallback Auto-focus callback
     */
    private fun startAutoFocus(autofocusCallback: AutoFocusCallback?) {
        // Uses the centre of the preview view. With no metering factory or bound camera, nothing
        // happens and the callback is never called, so takePicture(acquireFocus = true) then
        // captures nothing.
        val factory = meteringPointFactory
        val point: MeteringPoint? =
            factory?.createPoint(
                (previewView.measuredWidth / 2).toFloat(),
                (previewView.measuredHeight / 2).toFloat()
            )
        if (point != null) {
            // Autofocus and auto-exposure share the same point and are cancelled after
            // AUTO_CANCEL_SECONDS.
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                .addPoint(point, FocusMeteringAction.FLAG_AE)
                .setAutoCancelDuration(AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
                .build()

            val focusResult = camera?.cameraControl?.startFocusAndMetering(action)

            // The listener runs on cameraExecutor. finally calls the callback even when focusing
            // fails or is cancelled, so the capture still goes ahead.
            if (!cameraExecutor.isShutdown && focusResult != null) {
                focusResult.addListener(
                    {
                        try {
                            focusResult.get()
                        } catch (e: Exception) {
                            logger.logException(e)
                        } finally {
                            autofocusCallback?.onAutoFocusCompleted()
                        }
                    },
                    cameraExecutor
                )
            }
        }
    }

    /**
     * Takes an image.
     *
     * @param acquireFocus Whether the feature is enabled
     */
    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    /**
     * Takes an image.
     *
     * @param acquireFocus          Whether the feature is enabled
     * @param isCapturedAutomatically Picture is captured automatically
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        logger.logMethod()

        // Returns silently while the lifecycle is below STARTED, and no cancel callback fires in
        // that case. With no owner the check is skipped.
        lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED)
            ?.let { started ->
                if (!started) {
                    return
                }
            }
        capturedAutomatically = isCapturedAutomatically

        // A failed license check reports cancellation to the take-picture callbacks instead of
        // capturing.
        if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.NoSdkFeature)) {
            notifyTakePictureCancelled()
            return
        }

        if (acquireFocus) {
            // postDelayed moves the capture back to the main thread and waits
            // getDelayAfterFocusCompleteMs after focus completes.
            startAutoFocus(object : AutoFocusCallback {
                override fun onAutoFocusCompleted() {
                    logger.logMethod()
                    postDelayed({
                        capturePhoto()
                    }, getDelayAfterFocusCompleteMs())
                }
            })
        } else {
            capturePhoto()
        }
    }

    private fun capturePhoto() {
        // Returns without any callback when capture is not bound, for example after stopPreview,
        // or when the view was detached.
        val imgCapture = imageCapture ?: return
        if (cameraExecutor.isShutdown) {
            return
        }

        // Listeners hear about the request before the capture starts, so feedback can begin at
        // once.
        takePictureCallbacks.forEach { it.onTakePictureRequested() }
        imgCapture.takePicture(
            cameraExecutor,
            object : ImageCapture.OnImageCapturedCallback() {
                // A capture error is logged and reported as a cancellation.
                override fun onError(exc: ImageCaptureException) {
                    logger.e(TAG, "Photo capture failed: ${exc.message}")
                    logger.logException(exc)
                    notifyTakePictureCancelled()
                }

                override fun onCaptureSuccess(image: ImageProxy) {
                    // A capture finishing after detach is dropped.
                    if (cameraExecutor.isShutdown) {
                        return
                    }

                    // Flash animation and capture notice go through post because they touch views,
                    // and this callback runs on cameraExecutor.
                    post {
                        flashView.playSelf()
                        captureCallback?.onImageCaptured()
                    }
                    // Rotation is read before the image goes to the saver, which takes over the
                    // ImageProxy.
                    val imageOrientation = image.imageInfo.rotationDegrees
                    // Encoding runs as a separate task on cameraExecutor. Each picture callback
                    // then receives the bytes, the rotation, the finder corners of the last
                    // processed frame and the automatic-capture flag.
                    cameraExecutor.execute(
                        JPEGImageSaver(
                            image,
                            cameraExecutor,
                            object : JPEGImageSaver.Callback {
                                override fun onImageSaved(data: ByteArray) {
                                    for (callback in pictureCallbacks) {
                                        callback.onPictureTakenInternal(data, imageOrientation, finderCorners, capturedAutomatically)
                                    }
                                }
                            }
                        )
                    )
                }
            })
    }

    /**
     * Locks the orientation of the UI to the landscape mode.
     *
     * @param lockPicture Whether to lock taken pictures
     */
    override fun lockToLandscape(lockPicture: Boolean) {
        // The screen orientation changes only when the context is an Activity itself. The rotation
        // listener is enabled only at the next bind, and only if lockPicture is false.
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        lockedToOrientation = true
        @Suppress("KotlinConstantConditions")
        this.lockPicture = lockPicture
    }

    /**
     * Locks the orientation of the UI to the portrait mode.
     *
     * @param lockPicture Whether to lock taken pictures
     */
    override fun lockToPortrait(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        lockedToOrientation = true
        @Suppress("KotlinConstantConditions")
        this.lockPicture = lockPicture
    }

    /**
     * Unlocks the orientation of the UI, i.e. the device can change the rotation of the display.
     */
    override fun unlockOrientation() {
        // Clears both locks and disables the rotation listener. From then on, target rotation
        // follows only display changes through displayListener.
        lockedToOrientation = false
        this.lockPicture = false
        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        orientationListener?.disable()
    }

    /**
     * Locks the lens focus distance to the minimum focus distance. Applied when the camera is bound.
     *
     * @param lockMinFocus Whether minimum focus distance should be locked
     */
    override fun lockMinFocusDistance(lockMinFocus: Boolean) {
        // Takes effect at the next bind, where applyFixedFocus configures the preview builder.
        minFocusLocked.set(lockMinFocus)
    }

    private fun drawFocusRect(event: MotionEvent) {
        // Resetting the colour to opaque white marks the square as pending and undoes any earlier
        // alpha 0.
        focusPaint.color = ContextCompat.getColor(context, android.R.color.white)
        val x = event.x
        val y = event.y
        // Square of side 150 px around the touch. For example, a touch at (400, 600) gives (325,
        // 525, 475, 675).
        focusRect =
            Rect(
                (x - FOCUS_RECT_HALF_SIZE).toInt(),
                (y - FOCUS_RECT_HALF_SIZE).toInt(),
                (x + FOCUS_RECT_HALF_SIZE).toInt(),
                (y + FOCUS_RECT_HALF_SIZE).toInt()
            )
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach shuts the executors down, and a shut-down ThreadPoolExecutor cannot be restarted,
        // so new ones replace them here.
        if (cameraExecutor.isShutdown) {
            cameraExecutor = createExecutor()
        }
        if (analysisExecutor.isShutdown) {
            analysisExecutor = createExecutor()
        }
        if (frameExecutor.isShutdown) {
            frameExecutor = createExecutor()
        }
        // Resetting lastRotation makes the next sensor reading apply a rotation even if it matches
        // the one before detach.
        orientationListener?.lastRotation = -1
        displayManager.registerDisplayListener(displayListener, null)
        // Posted so the view is laid out and has a display. If it has none, the camera is not
        // initialised during this attach.
        post {
            if (previewView.display != null) {
                displayId = previewView.display.displayId
                previewView.scaleType = when (previewMode) {
                    CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
                    CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
                }
                initCameraProvider()
                setupPinchZoom()
            }
        }
    }

    /**
     * Executors are shut down first so late focus, capture and frame tasks are dropped. Then the
     * use cases are unbound and their references cleared.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        flashView.cancel()
        cameraExecutor.shutdown()
        analysisExecutor.shutdown()
        frameExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener?.disable()
        if (this::cameraProvider.isInitialized) {
            unbindCameraUseCases()
        }

        preview = null
        imageCapture = null
        imageAnalysis = null
    }

    @Suppress("DEPRECATION")
    private fun selectImplementationMode(): PreviewView.ImplementationMode {
        // A case-insensitive manufacturer match selects COMPATIBLE, which renders through a
        // TextureView; every other device gets PERFORMANCE, which uses a SurfaceView where CameraX
        // can.
        return if (Build.MANUFACTURER.equals(XIAOMI_MANUFACTURER, ignoreCase = true)) {
            PreviewView.ImplementationMode.COMPATIBLE
        } else PreviewView.ImplementationMode.PERFORMANCE
    }

    private fun setupPinchZoom() {
        // Disabling drops the detector, so multi-touch events fall through to nothing in
        // onPreviewTouch.
        if (!pinchToZoomEnabled.get()) {
            scaleGestureDetector = null
            return
        }

        // The detector is built once and kept until pinch zoom is disabled.
        if (scaleGestureDetector == null) {
            val listener: ScaleGestureDetector.SimpleOnScaleGestureListener =
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        camera?.let { camera ->
                            val currentZoomRatio =
                                camera.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                            // Reads the scale factor from the stored detector, which is the same
                            // object as the callback argument.
                            val delta = scaleGestureDetector?.scaleFactor ?: return@let
                            val zoomState = camera.cameraInfo.zoomState.value?.linearZoom ?: 0f

                            // Skips the event when zoom is already at a bound and the pinch pushes
                            // further past it, or when the scale did not change. For example,
                            // linear zoom 1.0 with max 1.0 and delta 1.1 is ignored.
                            if ((zoomState <= zoomRange.minZoomFactor && delta < 1) ||
                                (zoomState >= zoomRange.maxZoomFactor && delta > 1) ||
                                delta == 1f
                            ) {
                                return@let
                            }

                            // Scales the current ratio by the gesture factor, then moves the
                            // linear zoom back to the nearer bound of zoomRange if the reading
                            // lies outside it.
                            camera.cameraControl.setZoomRatio(currentZoomRatio * delta)
                            val zoomRatio = camera.cameraInfo.zoomState.value?.linearZoom ?: 0f
                            if (zoomRatio < zoomRange.minZoomFactor) {
                                camera.cameraControl.setLinearZoom(zoomRange.minZoomFactor)
                                return@let
                            }
                            if (zoomRatio > zoomRange.maxZoomFactor) {
                                camera.cameraControl.setLinearZoom(zoomRange.maxZoomFactor)
                                return@let
                            }
                        }
                        // Returning true marks the event as handled, so the detector measures the
                        // next scale factor from this event rather than accumulating.
                        return true
                    }
                }

            scaleGestureDetector = ScaleGestureDetector(context, listener)
        }
    }

    override fun continuousFocus() {
        // Cancels any touch or centre focus, so the camera goes back to its continuous focus mode.
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    private fun handleTouchFocus(event: MotionEvent) {
        // Only ACTION_DOWN starts touch focus. The square is drawn at once and coloured when the
        // focus future completes.
        if (event.action == MotionEvent.ACTION_DOWN && autoFocusOnTouch) {
            drawFocusRect(event)
            val factory = meteringPointFactory
            val point: MeteringPoint? = factory?.createPoint(event.x, event.y)
            if (point != null) {
                val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                    .addPoint(point, FocusMeteringAction.FLAG_AE)
                    .setAutoCancelDuration(AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
                    .build()
                val focusResult = camera?.cameraControl?.startFocusAndMetering(action)

                if (!cameraExecutor.isShutdown && focusResult != null) {
                    focusResult.addListener(
                        {
                            // The result is handled on the UI thread through previewView.post,
                            // because showFocusFeedback changes the paint and invalidates the
                            // view. Any failure shows red.
                            previewView.post {
                                try {
                                    val result = focusResult.get()
                                    showFocusFeedback(result.isFocusSuccessful)
                                } catch (e: Exception) {
                                    logger.logException(e)
                                    showFocusFeedback(false)
                                }
                            }
                        },
                        cameraExecutor
                    )
                }
            }
        }
    }

    private fun initCameraProvider() {
        // Called on every attach. The future's listener runs on the main thread, assigns the
        // provider and performs the first bind.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        cameraProviderFuture.addListener(
            {
                cameraProvider = cameraProviderFuture.get()
                bindCamera()
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun bindCamera() {
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // With auto adjustment on, the ExtensionsManager is fetched asynchronously and the AUTO
        // extension selector is used when available; otherwise the plain lens selector is bound.
        if (snappingAutoAdjustment) {
            val extensionManagerFuture = ExtensionsManager.getInstanceAsync(
                context.applicationContext,
                cameraProvider
            )
            extensionManagerFuture.addListener(
                {
                    val extensionManager = extensionManagerFuture.get()
                    val extendedSelector = if (extensionManager.isExtensionAvailable(
                            cameraSelector,
                            ExtensionMode.AUTO
                        )
                    ) {
                        extensionManager.getExtensionEnabledCameraSelector(
                            cameraSelector,
                            ExtensionMode.AUTO
                        )
                    } else {
                        cameraSelector
                    }
                    bindUseCases(extendedSelector)
                },
                ContextCompat.getMainExecutor(context)
            )
        } else {
            bindUseCases(cameraSelector)
        }
    }

    private fun bindUseCases(cameraSelector: CameraSelector) {
        // The display rotation is needed below, so a detached preview view skips binding.
        if (previewView.display == null) {
            return
        }

        val rotation = previewView.display.rotation

        // Everything is unbound first so the new set of use cases does not clash with the old one.
        unbindCameraUseCases()

        // Preview
        val builder = Preview.Builder()
            .setTargetRotation(rotation)

        applyTargetResolution(builder, previewFrameSize, supportedPreviewSizes)

        // The fixed minimum focus applies only to the preview builder.
        if (minFocusLocked.get()) {
            applyFixedFocus(builder)
        }
        preview = builder.build()

        // ImageCapture
        val imageCaptureBuilder = ImageCapture.Builder()
            .setTargetRotation(rotation)
            .setJpegQuality(JPEG_QUALITY)
            .setIoExecutor(cameraExecutor)

        // forceMaxSnappingQuality chooses maximum-quality capture; otherwise capture is tuned for
        // low latency.
        val captureMode =
            if (forceMaxSnappingQuality) ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
        imageCaptureBuilder.setCaptureMode(captureMode)

        applyTargetResolution(imageCaptureBuilder, pictureSize, supportedPictureSizes)

        imageCapture = imageCaptureBuilder.build()

        // ImageAnalysis
        val analysisBuilder = ImageAnalysis.Builder()
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setImageQueueDepth(3)

        applyTargetResolution(analysisBuilder, analyzerFrameSize, supportedPreviewSizes)

        val analysis = analysisBuilder.build()
        // The analyzer can then be assigned to the instance
        analysis.setAnalyzer(analysisExecutor, frameAnalyzer)
        imageAnalysis = analysis

        try {
            // Binding happens only with a lifecycle owner. Any exception, such as no camera
            // matching the selector, is logged and the view stays unbound.
            lifecycleOwner?.let { owner ->
                // A variable number of use-cases can be passed here -
                // camera provides access to CameraControl & CameraInfo
                camera =
                    cameraProvider.bindToLifecycle(
                        owner,
                        cameraSelector,
                        preview,
                        imageCapture,
                        imageAnalysis
                    )

                // The surface provider is attached after binding so the preview starts streaming
                // into the preview view.
                preview?.setSurfaceProvider(previewView.surfaceProvider)

                // Stored zoom values are applied in a posted task, after the bind call has
                // returned.
                if (opticalZoomLevel != -1f) {
                    post {
                        camera?.cameraControl?.setLinearZoom(opticalZoomLevel)
                    }
                }

                if (physicalZoomLevel != -1f) {
                    post { setPhysicalZoom(physicalZoomLevel) }
                }

                // The swap makes the size match the screen orientation. On a natural-portrait
                // device at rotation 0, a raw 1920x1080 becomes 1080x1920; at 90 degrees, a raw
                // 1080x1920 becomes 1920x1080. The normalized size goes to the finder and polygon
                // view.
                surfaceResolution = preview?.attachedSurfaceResolution?.also { rawSize ->
                    // Swap width and height so the size matches the current display orientation
                    val rotationDegrees =
                        ScaleTypeTransform.rotationDegreesFromSurfaceRotation(rotation)
                    val swap = (ScaleTypeTransform.isNaturalPortrait(context, rotation) &&
                            (rotationDegrees == 0 || rotationDegrees == 180) &&
                            rawSize.width > rawSize.height) ||
                            ((rotationDegrees == 90 || rotationDegrees == 270) &&
                                    rawSize.height > rawSize.width)
                    val normalized =
                        if (swap) Size(rawSize.height, rawSize.width) else rawSize

                    notifyFinderPreviewSize(normalized)
                    updatePolygonLayout(normalized)
                }
                // bindToLifecycle returns a camera on success, so camera is set here. The factory
                // maps view touches to sensor points using the raw surface size, the scale type
                // and this view's size.
                meteringPointFactory = PreviewViewMeteringPointFactory(
                    display,
                    camera!!.cameraInfo,
                    surfaceResolution,
                    toScaleType(previewMode),
                    width,
                    height
                )
                // Device-orientation tracking runs only when the UI orientation is locked but
                // pictures are not.
                if (lockedToOrientation && !lockPicture) {
                    orientationListener?.enable()
                }

                // The touch listener is set on every bind and routes to focus or pinch zoom.
                previewView.setOnTouchListener { _, event -> onPreviewTouch(event) }
            }
        } catch (exception: Exception) {
            logger.logException(exception)
        }
    }

    private fun toScaleType(previewMode: CameraPreviewMode): PreviewView.ScaleType {
        return when (previewMode) {
            CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
            CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
        }
    }

    private fun unbindCameraUseCases() {
        // Clearing preview and imageCapture lets startPreview treat the camera as unbound and
        // makes capturePhoto return early.
        cameraProvider.unbindAll()
        preview = null
        imageCapture = null
    }

    private fun applyTargetResolution(
        builder: ImageOutputConfig.Builder<*>,
        customSize: Size?,
        sizes: Array<Size>
    ) {
        // With the maximum forced, a caller-given size is used if present. Otherwise the largest
        // supported size by area wins; for example, from [1920x1080, 4000x3000, 3264x2448] it
        // picks 4000x3000 (12,000,000 px). An empty list leaves the builder untouched.
        if (forceMaxSnappingSize) {
            if (customSize == null || builder.setDefaultResolution(customSize) == null) {
                var maxSize: Size? = null
                if (sizes.isNotEmpty()) {
                    maxSize = sizes[0]
                    if (1 < sizes.size) {
                        var maxArea = maxSize.width * maxSize.height
                        for (i in 1..sizes.lastIndex) {
                            val curSize = sizes[i]
                            val curSizeArea = curSize.height * curSize.width
                            if (maxArea < curSizeArea) {
                                maxSize = curSize
                                maxArea = curSizeArea
                            }
                        }
                    }
                }
                if (maxSize != null) {
                    builder.setDefaultResolution(maxSize)
                }
            }
        } else {
            // Without forcing, the given size or a size derived from the view's aspect is used.
            applyFixedFocusResolution(builder, customSize)
        }
    }

    private fun notifyFinderPreviewSize(previewSize: Size) {
        if (parent != null) {
            // The finder is looked up fresh each time and gets the orientation-normalized preview
            // size and the current mode.
            val finderView = this.finderView
            finderView?.setCameraParameters(
                previewSize.width,
                previewSize.height,
                previewMode
            )
        }
    }

    /**
     * Finds the [BasePolygonView] among the children of this view or of its parent
     * and fits it to the scaled preview area.
     *
     * @param previewSize The orientation-normalized preview surface size.
     */
    private fun updatePolygonLayout(previewSize: Size) {
        // Searches this view's children first and then its siblings in the parent; without a
        // polygon view, nothing happens.
        val polygonView = children.firstOrNull { it is BasePolygonView }
            ?: (parent as? ViewGroup)?.children?.firstOrNull { it is BasePolygonView }
            ?: return
        layoutPolygonView(this, polygonView, previewSize)
    }

    /**
     * Sets the margins of [polygonView] so that it covers the preview area inside [container].
     */
    private fun layoutPolygonView(container: View, polygonView: View, previewSize: Size) {
        // The scale pair from ScaleTypeTransform is read as fractions of the container. For
        // example, a 1080x1920 container with scale (1.0, 0.75) gives a scaled height of 1440 and
        // top and bottom margins of 240.
        val scale = when (previewMode) {
            CameraPreviewMode.FIT_IN ->
                ScaleTypeTransform.getFitScaleWithBufferAspectRatio(container, previewSize)
            CameraPreviewMode.FILL_IN ->
                ScaleTypeTransform.getFillScaleWithBufferAspectRatio(container, previewSize)
        }
        val containerWidth = container.measuredWidth.toFloat()
        val containerHeight = container.measuredHeight.toFloat()
        val scaledWidth = scale.first.toFloat() * containerWidth
        val scaledHeight = scale.second.toFloat() * containerHeight
        val params = polygonView.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = ((containerWidth - scaledWidth) / 2).toInt()
        params.rightMargin = params.leftMargin
        params.topMargin = ((containerHeight - scaledHeight) / 2).toInt()
        params.bottomMargin = params.topMargin
        polygonView.layoutParams = params
    }

    /**
     * Returns the part of a preview frame of size [previewWidth] x [previewHeight] that is
     * visible in this view, as fractions of the frame.
     *
     *  - [CameraPreviewMode.FIT_IN]: the whole frame is visible, so the rect is the unit square.
     *  - [CameraPreviewMode.FILL_IN]: the axis that overflows the view is cropped.
     */
    private fun computePreviewCropRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF {
        // In FIT_IN the whole frame is visible, so no cropping is computed.
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }
        val cameraWidth = measuredWidth
        val cameraHeight = measuredHeight
        val scaleH = cameraHeight.toDouble() / previewHeight
        val scaleW = cameraWidth.toDouble() / previewWidth
        val scaledWidth: Int
        val scaledHeight: Int
        // The larger ratio fills the view. Example: view 1080x1920 and frame 1080x1440 give scaleH
        // 1.333 over scaleW 1.0, so scaledHeight is 1920, scaledWidth 1440 and overflowX 180, and
        // the result is (0.125, 0, 0.875, 1).
        if (scaleH > scaleW) {
            scaledHeight = cameraHeight
            scaledWidth = (previewWidth * scaleH).toInt()
        } else {
            scaledWidth = cameraWidth
            scaledHeight = (previewHeight * scaleW).toInt()
        }
        val overflowX = (scaledWidth - cameraWidth) / 2
        val overflowY = (scaledHeight - cameraHeight) / 2
        return RectF(
            clampUnitInterval(overflowX.toFloat() / scaledWidth),
            clampUnitInterval(overflowY.toFloat() / scaledHeight),
            clampUnitInterval((scaledWidth - overflowX).toFloat() / scaledWidth),
            clampUnitInterval((scaledHeight - overflowY).toFloat() / scaledHeight)
        )
    }

    /**
     * Returns the inner area of the visible [FinderOverlayView] as fractions of a preview frame
     * of size [previewWidth] x [previewHeight], or null when no visible finder overlay is found.
     */
    private fun computeFinderOverlayRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode
    ): RectF? {
        // Sizes come from the finder's own parent, not from this view. The visible inner area is
        // the finder's drawing rect moved into parent coordinates and shrunk by its overlay
        // paddings.
        if (parent != null) {
            val view =
                finderView as? io.gallero.sdk.ui.camera.FinderOverlayView
            if (view != null && view.isVisible) {
                val parent = view.getParent() as ViewGroup
                val cameraWidth = parent.measuredWidth
                val cameraHeight = parent.measuredHeight

                val overlayVisibleArea = Rect()
                view.getDrawingRect(overlayVisibleArea)
                parent.offsetDescendantRectToMyCoords(view, overlayVisibleArea)

                val left = overlayVisibleArea.left + view.overlayLeftPadding
                val top = overlayVisibleArea.top + view.overlayTopPadding
                val right = overlayVisibleArea.right - view.overlayRightPadding
                val bottom = overlayVisibleArea.bottom - view.overlayBottomPadding

                val ratioH = cameraHeight.toDouble() / previewHeight
                val ratioW = cameraWidth.toDouble() / previewWidth
                val scaledWidth: Int
                val scaledHeight: Int
                // FILL_IN scales by the larger ratio and FIT_IN by the smaller, so in FIT_IN the
                // overflow is negative. Example: parent 1080x1920, frame 1080x1440 in FIT_IN gives
                // scaledHeight 1440 and overflowY -240, so an inner top of 500 maps to 260/1440,
                // about 0.18.
                if (if (previewMode == CameraPreviewMode.FILL_IN) ratioH > ratioW else !(ratioH > ratioW)) {
                    scaledHeight = cameraHeight
                    scaledWidth = (previewWidth * ratioH).toInt()
                } else {
                    scaledWidth = cameraWidth
                    scaledHeight = (previewHeight * ratioW).toInt()
                }

                val overflowX = (scaledWidth - cameraWidth) / 2
                val overflowY = (scaledHeight - cameraHeight) / 2

                val rawTop = top + overflowY
                val rawLeft = left + overflowX
                val rawBottom = bottom + overflowY
                val rawRight = right + overflowX

                return RectF(
                    clampUnitInterval(rawLeft.toFloat() / scaledWidth),
                    clampUnitInterval(rawTop.toFloat() / scaledHeight),
                    clampUnitInterval(rawRight.toFloat() / scaledWidth),
                    clampUnitInterval(rawBottom.toFloat() / scaledHeight)
                )
            }
        }
        return null
    }

    /**
     * Clamps a fraction into 0..1, so a finder reaching past the frame edges is cut at the edge.
     */
    private fun clampUnitInterval(rectCoordinates: Float): Float =
        if (rectCoordinates < 0f) {
            0f
        } else if (rectCoordinates > 1f) {
            1f
        } else rectCoordinates

    private fun loadCameraSizes() {
        val manager = cameraManager ?: return

        // Takes the first camera id whose lens faces lensFacing. If none matches, the size arrays
        // keep their previous contents; a missing configuration map gives empty arrays.
        val cameraId = manager.cameraIdList?.firstOrNull { matchesLensFacing(it) }
        cameraId?.let {
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]

            supportedPreviewSizes = map?.getOutputSizes(SurfaceHolder::class.java) ?: emptyArray()
            supportedPictureSizes = map?.getOutputSizes(ImageReader::class.java) ?: emptyArray()
        }
    }

    /**
     * Checks whether the camera with the given id faces the selected direction.
     */
    @Throws(CameraAccessException::class)
    private fun matchesLensFacing(cameraId: String): Boolean {
        // Returns true whenever cameraManager is null, so any id matches in that case.
        cameraManager?.let {
            val characteristics = it.getCameraCharacteristics(cameraId)
            if (characteristics.get(CameraCharacteristics.LENS_FACING) != lensFacing) {
                return false
            }
        }
        return true
    }

    private fun applyFixedFocus(useCaseBuilder: Preview.Builder) {
        val manager = cameraManager ?: return
        val cameraId = manager.cameraIdList.firstOrNull { matchesLensFacing(it) } ?: return
        val characteristics = manager.getCameraCharacteristics(cameraId)

        // Camera2 gives the minimum focus distance in diopters, so the largest value is the
        // closest focus. A missing value falls back to 0, which is focus at infinity.
        val minFocus = characteristics[CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE] ?: 0f
        Camera2Interop.Extender(useCaseBuilder).apply {

            // Autofocus is switched off so the fixed lens distance below is not overridden.
            setCaptureRequestOption(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_OFF
            )

            setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, minFocus)
        }
    }

    private fun onPreviewTouch(event: MotionEvent): Boolean {
        // One finger, or pinch zoom disabled, leads to touch focus. Two or more fingers cancel
        // focus and feed the scale detector. The event is always consumed.
        if (!pinchToZoomEnabled.get() || event.pointerCount <= 1) {
            handleTouchFocus(event)
        } else {
            continuousFocus()
            scaleGestureDetector?.onTouchEvent(event)
        }
        return true
    }

    private fun applyFixedFocusResolution(builder: ImageOutputConfig.Builder<*>, previewSize: Size?) {
        // An explicit size is used as is. Otherwise, for a 1080x1920 view, nearestAspectSize is
        // 1920x1080, the default resolution becomes 192000x108000, and the ratio 1.78 selects
        // 16:9.
        if (previewSize != null) {
            builder.setDefaultResolution(previewSize)
        } else {
            val aspectSize = nearestAspectSize
            builder.setDefaultResolution(
                Size(
                    aspectSize.width * RESOLUTION_SCALE,
                    aspectSize.height * RESOLUTION_SCALE
                )
            )
            // Only a square aspect gets a target resolution; other aspects get a target aspect
            // ratio, because CameraX builders refuse both settings together.
            if (aspectSize.width == aspectSize.height) {
                builder.setTargetResolution(
                    Size(
                        aspectSize.width * RESOLUTION_SCALE,
                        aspectSize.height * RESOLUTION_SCALE
                    )
                )
            } else {
                builder.setTargetAspectRatio(
                    if (isWideAspect) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
                )
            }
        }
    }

    private fun notifyTakePictureCancelled() {
        for (callback in takePictureCallbacks) {
            callback.onTakePictureCancelled()
        }
    }

    private val nearestAspectSize: Size
        get() {
            // Picks the standard ratio closest to the view's long/short ratio, keeping 1.0 when
            // nothing is strictly closer. Example: 1080x2340 gives 2.167; 4:3 is 0.833 away and
            // 16:9 0.389 away, so the result is Size(2340, 1316).
            val currentWidth = measuredWidth
            val currentHeight = measuredHeight
            val maxSide = max(currentWidth, currentHeight)
            val minSide = min(currentWidth, currentHeight)
            val srcRatio = maxSide.toDouble() / minSide

            val standardRatios = doubleArrayOf(RATIO_4_3, RATIO_16_9, RATIO_1_1)

            var nearestRatio = 1.0
            for (ratio in standardRatios) {
                if (abs(ratio - srcRatio) < abs(nearestRatio - srcRatio)) {
                    nearestRatio = ratio
                }
            }

            val height = (maxSide / nearestRatio).toInt()
            return Size(maxSide, height)
        }

    private val isWideAspect: Boolean
        get() {
            // True for 16:9 (1.78 > 1.67) and false for 4:3 or 1:1.
            val size = nearestAspectSize
            return size.width.toDouble() / size.height.toDouble() > RATIO_5_3
        }

    /**
     * Set by the first touch and never cleared; hiding works through the paint's alpha.
     */
    private var focusRect: Rect? = null

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children, so the square sits on top of the preview.
        super.dispatchDraw(canvas)
        focusRect?.let { r -> canvas.drawRect(r, focusPaint) }
    }

    /**
     * Converts preview frames and hands them to the registered frame handlers.
     */
    inner class FrameAnalyzer : ImageAnalysis.Analyzer {
        /**
         * Insertion order is the order processFrame calls handlers in, and the first handler
         * returning true stops the rest.
         */
        private val frameHandlers: MutableSet<FrameHandler> = LinkedHashSet()
        /**
         * Counts frames between analyze and the end of processFrame. Every path after the
         * increment must decrement it, or frames stop being processed for good.
         */
        private val inFlightCount = AtomicInteger(0)

        private val isBusy: Boolean
            get() = inFlightCount.get() >= 1

        override fun analyze(image: ImageProxy) {
            // Busy or handler-less frames are closed right away, so the camera can reuse the
            // buffer and deliver the next frame.
            if (isBusy or frameHandlers.isEmpty()) {
                image.close()
                return
            }
            inFlightCount.incrementAndGet()
            val rotation = image.imageInfo.rotationDegrees
            val width = image.width
            val height = image.height
            // The pixels are copied to NV21 before the image is closed, because the ImageProxy
            // buffers must not be used after close.
            val data = PreviewImageUtil.convertYUV420toNV21(image)
            image.close()
            // Only FRONT_MIRRORED frames are mirrored; FRONT frames reach handlers as the sensor
            // produces them.
            val finalData = if (cameraModule == CameraModule.FRONT_MIRRORED) {
                mirrorFrame(data, width, height, rotation)
            } else {
                data
            }
            // If the executor was shut down while the frame was converted, the frame is dropped
            // and the in-flight counter is lowered again.
            if (frameExecutor.isShutdown) {
                inFlightCount.decrementAndGet()
                return
            }
            // Handing work to frameExecutor frees the analysis thread at once; the busy counter
            // still keeps only one frame in flight.
            frameExecutor.execute {
                processFrame(rotation, width, height, this@GalleroCameraXView, this@FrameAnalyzer, finalData)
            }
        }

        /**
         * Exact class comparison, as in getAttachedFrameHandler.
         */
        fun <T : FrameHandler> findFrameHandler(frameHandlerClass: Class<T>): T? {
            for (frameHandler in frameHandlers) {
                if (frameHandler.javaClass == frameHandlerClass) {
                    @Suppress("UNCHECKED_CAST")
                    return frameHandler as T
                }
            }
            return null
        }

        fun addFrameHandler(frameHandler: FrameHandler) {
            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        fun removeFrameHandler(frameHandler: FrameHandler) {
            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        private fun processFrame(
            rotation: Int,
            width: Int,
            height: Int,
            view: GalleroCameraXView,
            analyzer: FrameAnalyzer,
            data: ByteArray
        ) {
            // Frame size as seen after applying the image rotation
            val frameWidth: Int = if (rotation != 0 && rotation != 180) {
                min(width, height)
            } else {
                max(width, height)
            }
            val frameHeight: Int = if (rotation != 0 && rotation != 180) {
                max(width, height)
            } else {
                min(width, height)
            }

            val finderRect = computeFinderOverlayRect(frameWidth, frameHeight, previewMode)
            var finderCornersPxRect: Rect? = null
            // The finder fractions become pixels of the rotated frame. A rect outside the frame or
            // with no area stops the frame before any handler sees it, and releases the busy
            // counter.
            if (finderRect != null) {
                finderCornersPxRect = Rect(
                    (finderRect.left * frameWidth.toFloat()).toInt(),
                    (finderRect.top * frameHeight.toFloat()).toInt(),
                    (finderRect.right * frameWidth.toFloat()).toInt(),
                    (finderRect.bottom * frameHeight.toFloat()).toInt()
                )
                if (!(finderCornersPxRect.left < 0 || finderCornersPxRect.left > frameWidth) &&
                    (finderCornersPxRect.top >= 0 && finderCornersPxRect.top <= frameHeight) &&
                    (finderCornersPxRect.right >= 0 && finderCornersPxRect.right <= frameWidth) &&
                    (finderCornersPxRect.bottom >= 0 && finderCornersPxRect.bottom <= frameHeight) &&
                    finderCornersPxRect.width() > 0 && finderCornersPxRect.height() > 0
                ) {
                    // Corners stay as 0..1 fractions, in clockwise order from top-left.
                    view.finderCorners = listOfNotNull(
                        PointF(finderRect.left, finderRect.top),
                        PointF(finderRect.right, finderRect.top),
                        PointF(finderRect.right, finderRect.bottom),
                        PointF(finderRect.left, finderRect.bottom)
                    )
                } else {
                    view.logger.e(
                        "Camera",
                        "Finder overlay layout does not fit to the Camera preview frame."
                    )
                    analyzer.inFlightCount.decrementAndGet()
                    return
                }
            } else {
                // Without a visible finder, the corners are cleared so later pictures carry none.
                view.finderCorners = emptyList()
            }

            // The part of the rotated frame visible on screen, as fractions.
            val visibleFrameBoundsNormalized = computePreviewCropRect(
                frameWidth, frameHeight, previewMode
            )

            var alreadyHandled = false
            // Copying under the lock lets handlers be added or removed while this loop runs.
            val handlers = synchronized(analyzer.frameHandlers) { analyzer.frameHandlers.toList() }
            for (frameHandler in handlers) {
                if (alreadyHandled) {
                    continue
                }

                // The frame carries the unrotated width and height with the rotation, while the
                // finder rect is given in rotated-frame pixels.
                alreadyHandled = frameHandler.processFrame(
                    FrameHandler.Frame(
                        data,
                        width,
                        height,
                        rotation,
                        finderCornersPxRect,
                        visibleFrameBoundsNormalized,
                        view.finderInnerThreshold,
                        view.finderOuterThreshold
                    )
                )
            }
            // Frees the slot so analyze accepts the next frame.
            analyzer.inFlightCount.decrementAndGet()
        }

        /**
         * Creates a new ByteArray flipped horizontally, which is used for front-facing camera.
         */
        private fun mirrorFrame(frame: ByteArray, frameWidth: Int, frameHeight: Int, imageOrientation: Int): ByteArray {
            // Round trip NV21 to bitmap, flip, back to NV21. At 0/180 degrees the columns flip; at
            // 90/270 the sensor axes are turned against the screen, so the rows flip to mirror the
            // displayed image sideways.
            val bitmap = PreviewImageUtil.convertNV21ToBitmap(frame, frameWidth, frameHeight, 0)
            val matrix = Matrix()

            if (imageOrientation == 0 || imageOrientation == 180) {
                // flip along y axis
                matrix.preScale(-1f, 1f)
            } else {
                // flip along x axis
                matrix.preScale(1f, -1f)
            }

            // apply the matrix
            val mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, frameWidth, frameHeight, matrix, true)
            val frameByteArray = CameraImageUtils.bitmapToNv21(mirroredBitmap, frameWidth, frameHeight)
            // Both bitmaps are recycled at once, since only the NV21 copy is returned.
            bitmap.recycle()
            mirroredBitmap.recycle()
            return frameByteArray
        }
    }

    /**
     * Called when a centre focus request finishes, whether it succeeded or failed.
     */
    interface AutoFocusCallback {
        fun onAutoFocusCompleted()
    }

    /**
     * Uses the fastest sensor rate. It starts disabled and is enabled only by bindUseCases in
     * locked-without-lockPicture mode.
     */
    inner class RotationListener(context: Context?) :
        OrientationEventListener(context, SensorManager.SENSOR_DELAY_FASTEST) {
        var lastRotation = -1
        private var enabled = false

        init {
            disable()
        }

        /**
         * Snaps to a step strictly within 45 degrees and falls back to 0. For example, 100 gives
         * 90, and 330 or 315 give 0 because no step is close enough.
         */
        private fun snapToRightAngle(rotation: Int): Int {
            for (step in ROTATION_STEPS) {
                if (abs(rotation - step) < 45) {
                    return step
                }
            }
            return 0
        }

        fun resetLastRotation() {
            lastRotation = -1
        }

        override fun disable() {
            enabled = false
            super.disable()
        }

        override fun enable() {
            enabled = true
            super.enable()
        }

        override fun onOrientationChanged(orientation: Int) {
            if (camera == null || !canDetectOrientation() || orientation == ORIENTATION_UNKNOWN) {
                return
            }
            val snappedDegrees = snapToRightAngle(orientation)
            // Acts only when the snapped angle changes, so small movements cause no updates.
            if (snappedDegrees != lastRotation) {
                // Device degrees map inversely to surface rotation, so 90 gives ROTATION_270. Only
                // capture and analysis rotation change; the preview keeps the display's.
                val rotation = when (snappedDegrees) {
                    0 -> Surface.ROTATION_0
                    90 -> Surface.ROTATION_270
                    180 -> Surface.ROTATION_180
                    270 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }

                logger.d(TAG, "Rotation changed: $rotation")
                imageCapture?.targetRotation = rotation
                imageAnalysis?.targetRotation = rotation

                lastRotation = snappedDegrees
            }
        }

        fun isListenerEnabled(): Boolean {
            return enabled
        }
    }

    /**
     * Maps lifecycle start and stop to onResume and onPause. On destroy it leaves the lifecycle
     * but stays in cameraStateCallbacks until removed.
     */
    inner class CameraStateCallbackWrapper(val stateCallback: CameraStateCallback) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(lifecycleOwner: LifecycleOwner) {
            stateCallback.onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(lifecycleOwner: LifecycleOwner) {
            stateCallback.onPause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(lifecycleOwner: LifecycleOwner) {
            lifecycleOwner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Hides the overlay, restores alpha after the fade, frees the frozen bitmap and clears the
     * image, so the recycled bitmap is never drawn.
     */
    private fun ImageView.hideFrozenPreview() {
        isVisible = false
        alpha = 1f
        (drawable as BitmapDrawable?)?.bitmap?.recycle()
        setImageBitmap(null)
    }
}
