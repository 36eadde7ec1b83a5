/*
 * Runs a camera preview view that adds tap-to-focus with a drawn square, pinch and programmatic
 * zoom, and a background pipeline that hands NV21 preview frames to registered frame handlers.
 * Touch and zoom setters post work to the view's queue, where camera parameters are read, changed
 * and written back. An autofocus request sets a pending flag that its result or a cancel clears,
 * and a delayed task falls back to continuous focus. startPreviewSync writes picture, focus and
 * zoom parameters, then sizes two callback buffers. Each frame then passes through
 * FrameDispatcher's single worker thread: one task per handler, then a release task that returns
 * the buffer to the camera.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.children

import io.gallero.sdk.base.R
import io.gallero.sdk.exceptions.camera.CameraParametersException
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Suppress("TooManyFunctions")
/**
 * Camera preview view built on the CWAC camera base view.
 * Adds touch focus, zoom control and dispatching of preview frames to frame handlers.
 */
internal class CameraView(context: Context) : com.commonsware.cwac.camera.a(context) {

    /**
     * Delays are in milliseconds; the focus bounds follow the android.hardware.Camera area space,
     * which runs from -1000 to 1000 on both axes.
     */
    companion object {
        /**
         * How long a tap focus may stay outstanding before the fallback task cancels it and
         * restores continuous focus.
         */
        private const val AUTOFOCUS_RESET_DELAY_MS = 5000
        /**
         * Minimum gap after a successful autofocus; a failed one resets lastAutoFocusTime to 0, so
         * it does not delay the next request.
         */
        private const val AUTOFOCUS_MIN_INTERVAL_MS = 3000
        /**
         * Serves both as the wait before continuous focus starts after a preview start and as how
         * long the colored focus square stays visible.
         */
        private const val MAX_FOCUS_DELAY_MS = 1000
        private const val FOCUS_RETRY_DELAY_MS = 1_000
        /**
         * Half the side of the tap square in view pixels, and also half the side of the default
         * centered focus area in focus coordinates (-75 to 75).
         */
        private const val FOCUS_AREA_HALF_SIZE = 75
        private const val MAX_FOCUS_COORDINATE = 1_000
        private const val MIN_FOCUS_COORDINATE = -1_000
        private const val FOCUS_AREA_WEIGHT = 1_000
        private const val SCENE_MODE_TEXT = "text"
        /**
         * With a value of 1, onPreviewFrame rejects a new frame whenever any earlier frame is
         * still counted as pending.
         */
        private const val MAX_PENDING_FRAMES = 1
    }

    /**
     * Called after every autofocus request, both when focus actually ran and when the request was
     * skipped, so a caller waiting on it is always answered.
     */
    interface AutofocusCallback {
        fun onAutoFocusCompleted()

        companion object {
            // No-op instance that stands in for an unset listener, so the view never has to
            // null-check autofocusListener.
            val NULL: AutofocusCallback = object : AutofocusCallback {
                override fun onAutoFocusCompleted() {}
            }
        }
    }

    /**
     * Stored by onCameraOpen; while it is null the zoom and shutter-sound paths do nothing.
     */
    private var camera: Camera? = null
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view; autoFocus uses it for the fallback task.
     */
    private val handler = Handler()
    /**
     * One shared instance, so that removeCallbacks on either the handler or the view's own queue
     * can find and drop it.
     */
    private val continuousFocusTask = Runnable { continuousFocus() }
    private var lastAutoFocusTime = 0L
    /**
     * Read only by the areas getter; the shown code only ever resets it to an empty list in
     * startPreviewSync.
     */
    private var meteringPoints = listOf<PointF>()
    private var autoFocusOnTouch = true
    /**
     * True from the start of an autofocus until its result or a cancel; isAutoFocusAvailable
     * reports false while it is set, so a second tap cannot start another focus.
     */
    private var autoFocusPending = false
    /**
     * Set by onResume and cleared by onPause; startPreview, startPreviewSync and stopPreview all
     * do nothing while it is false.
     */
    private var resumed = false
    /**
     * The paint's color doubles as state: white means a focus is still running, and any other
     * color means a result is already shown.
     */
    private val finderPaint = Paint()
    /**
     * In view pixels; set by startTouchFocus and cleared on each preview start, and it takes
     * priority over every other source in the areas getter.
     */
    private var finderRect: Rect? = null
    private val previewBuffer = FrameDispatcher()
    private val logger: Logger = LoggerProvider.getLogger()
    private var autofocusListener: AutofocusCallback = AutofocusCallback.NULL
    private var cameraOpenListener: CameraOpenCallback = CameraOpenCallback.NULL
    /**
     * -1 means no finder is configured, and then computeFinderRect and updateFinderLayout return
     * early.
     */
    private var finderViewId = -1
    private var shutterEnabled = false
    /**
     * Atomic because it is read in onTouchEvent and updatePinchDetector and written through
     * usePinchToZoom.
     */
    private val pinchToZoomEnabled = AtomicBoolean(true)
    /**
     * -1 means unset, so applyOpticalZoom leaves the zoom alone; otherwise it is a fraction of the
     * camera's maximum zoom index.
     */
    private var opticalZoomLevel: Float = -1f
    /**
     * -1 means unset, so applyNormalizedZoom skips; otherwise it is a zoom factor where 1 stands
     * for the ratio 100.
     */
    private var normalizedZoomValue: Float = -1f
    /**
     * Fractions of the maximum zoom index; they bound pinch zoom and are enforced by
     * setOpticalZoomRange.
     */
    private var zoomRange: ZoomRange = ZoomRange()
    /**
     * These two thresholds are read once from dimension resources in pixels and are copied
     * unchanged into every Frame passed to handlers.
     */
    private val finderInnerThreshold: Int
    private val finderOuterThreshold: Int
    private var scaleGestureDetector: ScaleGestureDetector? = null


    init {
        // Starts as a white stroke, which is the focus-pending color that showFocusIndicator and
        // hideFinderRect test against.
        finderPaint.color = resources.getColor(android.R.color.white)
        finderPaint.style = Paint.Style.STROKE
        finderPaint.strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
        finderPaint.isAntiAlias = true

        finderInnerThreshold =
            context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        finderOuterThreshold =
            context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)
    }

    /**
     * Assumes the host is this package's CameraHost; the cast throws ClassCastException for any
     * other host, as do the other casts in this view.
     */
    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).addPictureCallback(pictureCallback)
    }

    /**
     * The body is posted, so it runs on the view's thread even when a touch or caller starts it. A
     * request is skipped when the last success was under 3000 ms ago or focus is unavailable. For
     * example, a success at 10000 ms and a request at 12000 ms gives a 2000 ms gap, so the
     * listener is told at once instead.
     */
    override fun autoFocus() {
        logger.logMethod()
        @Suppress("ClickableViewAccessibility")
        post {
            if (System.currentTimeMillis() - lastAutoFocusTime >= AUTOFOCUS_MIN_INTERVAL_MS &&
                isAutoFocusAvailable()
            ) {
                // Removing first keeps only one fallback queued; if no result arrives within 5000
                // ms, continuousFocus cancels this focus.
                handler.removeCallbacks(continuousFocusTask)
                handler.postDelayed(continuousFocusTask, AUTOFOCUS_RESET_DELAY_MS.toLong())
                // Set before the camera call so that any tap arriving meanwhile sees focus as
                // unavailable.
                autoFocusPending = true

                // Read, change and write back the parameters, so the focus mode and areas are in
                // place before the base autofocus starts. A camera RuntimeException is logged and
                // leaves the pending flag set until the fallback task clears it.
                try {
                    val parameters = cameraParameters
                    Utils.enableAutoFocus(parameters)
                    applyFocusAreas(parameters)
                    cameraParameters = parameters
                    super.autoFocus()
                } catch (e: RuntimeException) {
                    logger.logException(e)
                }
            } else {
                autofocusListener.onAutoFocusCompleted()
            }
        }
    }

    /**
     * Clears the pending state and the fallback. The posted showFocusIndicator(false) turns a
     * still-white square red for a second before hiding it, and hides a square that already shows
     * a result at once.
     */
    override fun cancelAutoFocus() {
        logger.logMethod()
        super.cancelAutoFocus()

        autoFocusPending = false
        handler.removeCallbacks(continuousFocusTask)
        post { showFocusIndicator(false) }
    }

    /**
     * Devices that report zero supported areas are left untouched; otherwise the same single area
     * from the areas getter drives both focus and metering.
     */
    private fun applyFocusAreas(parameters: Camera.Parameters) {
        if (parameters.maxNumFocusAreas > 0) {
            parameters.focusAreas = areas
        }

        if (parameters.maxNumMeteringAreas > 0) {
            parameters.meteringAreas = areas
        }
    }

    /**
     * Converts the stored factor into a zoom index while a preview starts. The zoom ratios are in
     * hundredths, and the integer division truncates, so a maximum ratio of 350 becomes 3. Then
     * findZoomStep picks the index and applyZoom applies it.
     */
    private fun applyNormalizedZoom(parameters: Camera.Parameters) {
        val currentZoom = normalizedZoomValue

        if (currentZoom == -1f) {
            return
        }

        val camera = this.camera;
        if (camera != null) {
            try {
                val zoomRatios = parameters.zoomRatios
                val currentZoomRatio = zoomRatios[parameters.zoom]
                val maxZoomRatio = (zoomRatios[parameters.maxZoom] / 100)
                val minZoomRatio = (zoomRatios[0] / 100)
                val absoluteZoomStep = normalizedZoomValue * 100
                val zoomStep = findZoomStep(
                    minZoomRatio,
                    maxZoomRatio,
                    parameters,
                    zoomRatios,
                    absoluteZoomStep
                )
                applyZoom(zoomStep, currentZoomRatio, parameters, camera)
            } catch (e: RuntimeException) {
                // Any camera RuntimeException is logged and the zoom is left unchanged.
                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }
        }
    }

    /**
     * The level scales the maximum index and is truncated: with maxZoom 30 and level 0.5 the
     * target index is 15, and with 0.55 it is 16.
     */
    private fun applyOpticalZoom(parameters: Camera.Parameters) {
        if (opticalZoomLevel == -1f) {
            return
        }

        val camera = this.camera;
        if (camera != null) {
            val currentZoom = parameters.zoom
            val maxZoom = parameters.maxZoom
            val zoom = (maxZoom * opticalZoomLevel).toInt()
            applyZoom(zoom, currentZoom, parameters, camera)
        }
    }

    /**
     * A null current value forces the change. Smooth zoom acts on the camera directly, while the
     * other branch only edits the parameters object, which takes effect once the caller writes it
     * back.
     */
    private fun applyZoom(
        newZoom: Int,
        currentZoom: Int?,
        parameters: Camera.Parameters,
        camera: Camera
    ) {
        if ((currentZoom == null || newZoom != currentZoom) && parameters.isZoomSupported) {
            if (parameters.isSmoothZoomSupported) {
                camera.startSmoothZoom(newZoom)
            } else {
                parameters.zoom = newZoom
            }
        }
    }

    /**
     * Maps the finder view, found in the grandparent, into fractions of the scaled preview buffer.
     * It returns null when there is no grandparent, no finder id, or no visible finder. An overlay
     * view supplies its own paddings in place of the view paddings.
     */
    private fun computeFinderRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode?
    ): RectF? {
        if (parent?.parent == null) {
            return null
        }

        val rootView = parent.parent as? ViewGroup ?: return null

        if (finderViewId == -1) {
            return null
        }

        val finderView = rootView.findViewById<View>(finderViewId)
        if (finderView == null || finderView.visibility != View.VISIBLE) {
            return null
        }

        val vw = rootView.measuredWidth
        val vh = rootView.measuredHeight
        val rect = Rect().also { finderView.getDrawingRect(it) }
        // The drawing rect is local to the finder, so it is shifted into the grandparent's
        // coordinates to match vw and vh.
        rootView.offsetDescendantRectToMyCoords(finderView, rect)

        var padLeft = finderView.paddingLeft
        var padTop = finderView.paddingTop
        var padRight = finderView.paddingRight
        var padBottom = finderView.paddingBottom

        if (finderView is FinderOverlayView) {
            padLeft = finderView.overlayLeftPadding
            padRight = finderView.overlayRightPadding
            padTop = finderView.overlayTopPadding
            padBottom = finderView.overlayBottomPadding
        }

        val paddedRect = Rect(rect.left + padLeft, rect.top + padTop, rect.right - padRight, rect.bottom - padBottom)

        val previewH = previewHeight.toDouble()
        val previewW = previewWidth.toDouble()

        // FILL_IN scales by the larger factor so the buffer covers the view; every other mode,
        // null included, scales by the smaller one so the buffer fits inside it.
        val scaleByHeight = previewMode.let {
            val heightScale = vh / previewH
            val widthScale = vw / previewW

            if (it === CameraPreviewMode.FILL_IN) heightScale > widthScale else !(heightScale > widthScale)
        }

        val scaledBufferHeight: Int
        val scaledBufferWidth: Int
        if (scaleByHeight) {
            scaledBufferHeight = vh
            scaledBufferWidth = (previewW * (vh / previewH)).toInt()
        } else {
            scaledBufferHeight = (previewH * (vw / previewW)).toInt()
            scaledBufferWidth = vw
        }

        // Positive insets mean the buffer overflows the view, and negative ones that it sits
        // inside it. Take a 1080x1920 view, a 960x1280 preview and FILL_IN: the buffer becomes
        // 1440x1920 and wInsets is 180. A finder left edge at 100 px then maps to (100+180)/1440,
        // about 0.194.
        val wInsets = (scaledBufferWidth - vw) / 2
        val hInsets = (scaledBufferHeight - vh) / 2

        val left = (paddedRect.left + wInsets) / scaledBufferWidth.toFloat()
        val top = (paddedRect.top + hInsets) / scaledBufferHeight.toFloat()
        val right = (paddedRect.right + wInsets) / scaledBufferWidth.toFloat()
        val bottom = (paddedRect.bottom + hInsets) / scaledBufferHeight.toFloat()

        // Clamping keeps every edge inside the buffer even when the finder extends past the
        // visible preview.
        return RectF(left.coerceIn(0f, 1f), top.coerceIn(0f, 1f), right.coerceIn(0f, 1f), bottom.coerceIn(0f, 1f))
    }

    /**
     * Returns the part of the buffer visible in the view as fractions; FIT_IN shows all of it, and
     * any other mode crops by scaling with the larger factor. With a 1080x1920 view and a 960x1280
     * preview, the buffer is 1440 wide, so the result is left 0.125, right 0.875, top 0 and bottom
     * 1.
     */
    private fun computePreviewRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode?
    ): RectF {
        if (previewMode === CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }

        val vw = measuredWidth
        val vh = measuredHeight

        val previewH = previewHeight.toDouble()
        val previewW = previewWidth.toDouble()

        val heightScale = vh / previewH
        val widthScale = vw / previewW
        val scaleByHeight = heightScale > widthScale

        val scaledBufferHeight: Int
        val scaledBufferWidth: Int
        if (scaleByHeight) {
            scaledBufferHeight = vh
            scaledBufferWidth = (previewW * heightScale).toInt()
        } else {
            scaledBufferHeight = (previewH * widthScale).toInt()
            scaledBufferWidth = vw
        }

        val wInsets = (scaledBufferWidth - vw) / 2
        val hInsets = (scaledBufferHeight - vh) / 2

        val top = hInsets / scaledBufferHeight.toFloat()
        val left = wInsets / scaledBufferWidth.toFloat()
        val bottom = (scaledBufferHeight - hInsets) / scaledBufferHeight.toFloat()
        val right = (scaledBufferWidth - wInsets) / scaledBufferWidth.toFloat()

        return RectF(left.coerceIn(0f, 1f), top.coerceIn(0f, 1f), right.coerceIn(0f, 1f), bottom.coerceIn(0f, 1f))
    }

    /**
     * Cancels first, so the pending flag, the fallback task and the square are cleared before the
     * focus mode is switched; a failed parameter write is only logged.
     */
    fun continuousFocus() {
        logger.logMethod()
        cancelAutoFocus()
        try {
            val parameters = cameraParameters
            Utils.enableContinuousFocus(parameters)
            cameraParameters = parameters
        } catch (e: RuntimeException) {
            logger.logException(e)
        }
    }

    /**
     * Drawn after the children so the square appears above the preview surface.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (finderRect != null) {
            canvas.drawRect(finderRect!!, finderPaint)
        }
    }

    /**
     * Exposes the frame dispatcher through the PreviewBuffer interface, which is how callers
     * register and look up frame handlers.
     */
    fun getPreviewBuffer(): PreviewBuffer {
        return previewBuffer
    }

    /**
     * Only a result-colored square is hidden. If a new tap has turned it white again, the delayed
     * hide leaves it showing; a later white color reset also restores full alpha.
     */
    private fun hideFinderRect() {
        if (finderPaint.color != Color.WHITE) {
            finderPaint.alpha = 0
            invalidate()
        }
    }

    /**
     * Adds the pending flag to the base check, so only one view-started autofocus runs at a time.
     */
    override fun isAutoFocusAvailable(): Boolean {
        logger.logMethod()
        return super.isAutoFocusAvailable() && !autoFocusPending
    }

    /**
     * Flips the front preview horizontally with a -1 x scale, then shifts it right by the drawn
     * width to bring it back into view. For example, a 1280x960 preview at 90 degrees gives a
     * 960x1280 display; in a 1080x1920 container with FILL_IN it scales by height, so the shift is
     * 960*1.5 = 1440.
     */
    private fun mirrorFrontTexture(containerView: View, textureView: TextureView) {
        val previewSize = previewSize!!
        val displayWidth: Int
        val displayHeight: Int
        // At 90 or 270 degrees the preview is shown rotated, so its shorter side becomes the
        // display width.
        if (displayOrientation != 0 && displayOrientation != 180) {
            displayWidth = min(previewSize.width, previewSize.height)
            displayHeight = max(previewSize.width, previewSize.height)
        } else {
            displayWidth = max(previewSize.width, previewSize.height)
            displayHeight = min(previewSize.width, previewSize.height)
        }

        val containerWidth = containerView.measuredWidth
        val containerHeight = containerView.measuredHeight
        val displayWidthDouble = displayWidth.toDouble()
        val displayHeightDouble = displayHeight.toDouble()

        val heightScale = containerHeight / displayHeightDouble

        val scaleByHeight = shouldScaleByHeight(heightScale, containerWidth / displayWidthDouble)
        val translationX = if (scaleByHeight) {
            (displayWidthDouble * heightScale).toFloat()
        } else {
            containerWidth.toFloat()
        }

        val matrix = Matrix()
        matrix.setScale(-1f, 1f)
        matrix.postTranslate(translationX, 0f)
        textureView.setTransform(matrix)
    }

    /**
     * Builds one focus area in camera coordinates. The tap square wins; without it, the metering
     * points are used; otherwise a centered ±75 square. A tap at (540, 960) in a 1080x1920 view
     * gives the square 465..615 by 885..1035, which maps to roughly (-139, -78, 139, 78).
     */
    private val areas: List<Camera.Area>
        get() {
            val rect = if (finderRect != null) {
                val left = toFocusCoordinate(finderRect!!.left.toFloat() / width)
                val top = toFocusCoordinate(finderRect!!.top.toFloat() / height)
                val right = toFocusCoordinate(finderRect!!.right.toFloat() / width)
                val bottom = toFocusCoordinate(finderRect!!.bottom.toFloat() / height)
                Rect(left, top, right, bottom)
            } else if (meteringPoints.isNotEmpty()) {
                var minX = 1f
                var minY = 1f
                var maxX = 0f
                var maxY = 0f
                meteringPoints.forEach { point ->
                    minX = min(point.x, minX)
                    maxX = max(point.x, maxX)
                    minY = min(point.y, minY)
                    maxY = max(point.y, maxY)
                }
                val x = maxX - minX
                val left = toFocusCoordinate(x / 2 - 0.15f / 2)
                val top = toFocusCoordinate(minY)
                val right = toFocusCoordinate(x / 2 + 0.15f / 2)
                val bottom = toFocusCoordinate(maxY)
                Rect(left, top, right, bottom)
            } else {
                Rect(
                    -FOCUS_AREA_HALF_SIZE,
                    -FOCUS_AREA_HALF_SIZE,
                    FOCUS_AREA_HALF_SIZE,
                    FOCUS_AREA_HALF_SIZE
                )
            }
            // Always a single area with the fixed weight, matching the one-area check in
            // applyFocusAreas.
            return ArrayList<Camera.Area>().apply {
                add(Camera.Area(rect, FOCUS_AREA_WEIGHT))
            }
        }

    private fun notifyCameraOpened() {
        cameraOpenListener.onCameraOpened()
    }

    /**
     * Creates the pinch detector once the view is attached, if pinch zoom is enabled.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updatePinchDetector()
    }

    /**
     * The camera callback is moved onto the view's thread so that the pending flag and the paint
     * change on the same thread as in autoFocus.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        post { onAutoFocusResult(success, camera) }
    }

    /**
     * The indicator and the base handling run only while a focus is pending, so a result arriving
     * after a cancel is dropped there. Every result still updates the timestamp and notifies the
     * listener.
     */
    private fun onAutoFocusResult(success: Boolean, camera: Camera) {
        if (autoFocusPending) {
            showFocusIndicator(success)
            handler.removeCallbacks(continuousFocusTask)
            autoFocusPending = false
            super.onAutoFocus(success, camera)
        }

        // Only a success starts the 3000 ms gap; a failure resets it, so the next tap can retry at
        // once.
        lastAutoFocusTime = if (success) System.currentTimeMillis() else 0L

        autofocusListener.onAutoFocusCompleted()
    }

    /**
     * The listener is notified through post, so it runs on the view's thread after this callback
     * returns.
     */
    override fun onCameraOpen(camera: Camera) {
        logger.logMethod()
        super.onCameraOpen(camera)
        this.camera = camera
        post { notifyCameraOpened() }
    }

    /**
     * Stops the frame worker; each dispatch method checks isShutdown and returns, so no frame
     * reaches a handler after this.
     */
    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        previewBuffer.shutdown()
    }

    /**
     * The continuous-focus task can sit on either queue: scheduleContinuousFocus posts it on the
     * view, while autoFocus posts it on the handler. So both queues are cleared.
     */
    override fun onPause() {
        logger.logMethod()
        removeCallbacks(continuousFocusTask)
        handler.removeCallbacks(continuousFocusTask)
        super.onPause()

        resumed = false
        previewBuffer.clearPreviewCallback()
    }

    override fun onResume() {
        logger.logMethod()
        super.onResume()
        resumed = true
    }

    /**
     * Any multi-finger event goes to pinch zoom when it is enabled and cancels a running focus. A
     * single-finger down starts tap focus only when focus is available and enabled, and everything
     * else goes to the base view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
            cancelAutoFocus()
            scaleGestureDetector?.onTouchEvent(event)
            return true
        }

        if (event.action == MotionEvent.ACTION_DOWN && isAutoFocusAvailable() && autoFocusOnTouch && event.pointerCount == 1) {
            startTouchFocus(event)
            return true
        }

        return super.onTouchEvent(event)
    }

    /**
     * Removes [BasePictureCallback] to listen the result of taking picture.
     *
     * @param pictureCallback Listener.
     */
    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).removePictureCallback(pictureCallback)
    }

    /**
     * Runs 1000 ms after a preview start and switches the camera to continuous focus.
     */
    private fun scheduleContinuousFocus() {
        postDelayed(continuousFocusTask, MAX_FOCUS_DELAY_MS.toLong())
    }

    /**
     * @param zoom Absolute zoom factor.
     */
    fun setAbsoluteZoomValue(zoom: Float) {
        // Stored before posting, so applyNormalizedZoom reapplies it on the next preview start.
        // With ratios [100, 150, 200, 300, 400] and a zoom of 2.5, findZoomStep returns index 2.
        normalizedZoomValue = zoom
        getHandler()?.post {
            val camera = camera
            if (camera != null) {
                try {
                    val params = camera.parameters
                    val zoomRatios = params.zoomRatios
                    val currentZoomRatio: Int? = zoomRatios[params.zoom]
                    val maxZoomRatio = zoomRatios[params.maxZoom] / 100
                    val minZoomRatio = zoomRatios[0] / 100
                    val absoluteZoomStep = normalizedZoomValue * 100
                    val zoomStep = findZoomStep(
                        minZoomRatio, maxZoomRatio, params, zoomRatios, absoluteZoomStep
                    )
                    if (currentZoomRatio == null || zoomStep != currentZoomRatio) {
                        if (params.isZoomSupported) {
                            if (params.isSmoothZoomSupported) {
                                camera.startSmoothZoom(zoomStep)
                            } else {
                                params.zoom = zoomStep
                            }

                            // The base view's zoom request runs; on completion the camera's
                            // current parameters are pushed back through setCameraParametersSync.
                            val request = zoomTo(zoomStep)
                            request.onComplete = Runnable {
                                setCameraParametersSync(camera.parameters)
                            }
                            request.now()
                        }
                    }
                } catch (e: RuntimeException) {
                    logger.e(
                        "Camera",
                        "getCameraParameters(). Could not work with camera parameters."
                    )
                }
            }
        }
    }

    /**
     * @param autoFocusOnTouch Whether the camera should automatically focus on touch events.
     */
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * @param autofocusCallback Interface for the autofocus callback.
     */
    fun setAutofocusCallback(autofocusCallback: AutofocusCallback?) {
        logger.logMethod()
        // A null argument becomes the no-op instance, so later calls never need a null check.
        autofocusListener = autofocusCallback ?: AutofocusCallback.NULL
    }

    /**
     * The module decides later whether startPreviewSync mirrors the texture and whether frames are
     * flipped before dispatch.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        (cameraHost as CameraHost).cameraModule = cameraModule
    }

    /**
     * @param cameraOpenCallback Interface for the camera open callback.
     */
    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?) {
        logger.logMethod()
        cameraOpenListener = cameraOpenCallback ?: CameraOpenCallback.NULL
    }

    /**
     * Sets callback onImageCaptured.
     *
     * @param captureCallback Capture callback.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).setShutterCallback { captureCallback.onImageCaptured() }
    }

    /**
     * Pass -1 to turn off finder lookup and finder-based frame cropping.
     */
    fun setFinderViewId(finderViewId: Int) {
        this.finderViewId = finderViewId
    }

    /**
     * Sets normalized zoom value. Zoom is normalized from minimal to maximum value.
     *
     * @param zoom Zoom value.
     */
    fun setNormalizedZoomValue(zoom: Float) {
        // The value is passed on as a fraction of the maximum zoom index, the same as
        // setOpticalZoomLevel.
        setOpticalZoomLevel(zoom)
    }

    @Deprecated("use setNormalizedZoomValue instead")
    fun setOpticalZoomLevel(zoomLevel: Float) {
        // Stored before posting, so applyOpticalZoom reapplies it on the next preview start. The
        // target is an index: with maxZoom 30 and level 0.5 it is 15, and nothing is requested
        // when that already matches.
        opticalZoomLevel = zoomLevel
        getHandler()?.post {
            val camera = camera
            if (camera != null) {
                try {
                    val parameters = camera.parameters
                    val currentZoom = parameters.zoom
                    val maxZoom = parameters.maxZoom
                    val targetZoom = (maxZoom * opticalZoomLevel).toInt()
                    if (targetZoom != currentZoom) {
                        val request = zoomTo(targetZoom)
                        request.onComplete = Runnable { setCameraParametersSync(camera.parameters) }
                        request.now()
                    }
                } catch (e: RuntimeException) {
                    logger.e(
                        "Camera",
                        "getCameraParameters(). Could not work with camera parameters."
                    )
                }
            }
        }
    }

    /**
     * Moves the current level into the new range. The unset level -1 lies below any non-negative
     * minimum, so for example a range starting at 0.0 sets the level to 0.0 and zooms to index 0.
     */
    fun setOpticalZoomRange(zoomRange: ZoomRange) {
        this.zoomRange = zoomRange
        if (opticalZoomLevel < zoomRange.minZoomFactor) {
            setOpticalZoomLevel(zoomRange.minZoomFactor)
        }
        if (opticalZoomLevel > zoomRange.maxZoomFactor) {
            setOpticalZoomLevel(zoomRange.maxZoomFactor)
        }
    }

    /**
     * Enables or disables the shutter sound.
     *
     * @param enabled Shutter sound state.
     */
    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        // Posted so the change runs on the view's thread after the camera has been opened.
        getHandler()?.post { applyShutterSound(this, enabled) }
    }

    /**
     * The capability is read from camera id 0, and failures are logged without changing anything.
     */
    private fun applyShutterSound(view: CameraView, enabled: Boolean) {
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(0, cameraInfo)
        val camera = view.camera
        if (camera != null && cameraInfo.canDisableShutterSound) {
            try {
                camera.enableShutterSound(enabled)
            } catch (e: RuntimeException) {
                Log.e("CameraView", "Could not work with camera?", e)
            }
        }
    }

    /**
     * Does nothing without a tap square. A white square takes the result color and is hidden 1000
     * ms later by hideFinderRect.
     */
    private fun showFocusIndicator(success: Boolean) {
        if (finderRect != null) {
            if (finderPaint.color != Color.WHITE) {
                // Indicator already shows a result, hide it
                finderPaint.alpha = 0
                invalidate()
                return
            }
            // Show the result color and hide it after a delay
            finderPaint.color =
                ContextCompat.getColor(
                    context, if (success) android.R.color.holo_green_light
                    else android.R.color.holo_red_light
                )
            invalidate()
            postDelayed(Runnable { hideFinderRect() }, MAX_FOCUS_DELAY_MS.toLong())
        }
    }

    /**
     * Starts only while resumed and once the base view has parameters.
     */
    override fun startPreview() {
        logger.logMethod()
        if (resumed && cameraParameters != null) {
            super.startPreview()
        }
    }

    /**
     * Resets the tap state, edits and writes one parameters object, mirrors the front texture,
     * sizes the frame buffers and schedules continuous focus. A CameraParametersException is
     * logged, and the base preview still starts.
     */
    override fun startPreviewSync() {
        logger.logMethod()
        if (resumed) {
            meteringPoints = emptyList()
            finderRect = null
            autoFocusPending = false

            // Every change below goes into this one object before the single
            // setCameraParametersSync call. With non-smooth zoom both zoom helpers set the zoom
            // field, and the later one wins.
            val cameraParameters = cameraParameters
            if (cameraParameters != null) {
                try {
                    configurePictureParameters(cameraParameters)
                    applyFocusAreas(cameraParameters)
                    applyOpticalZoom(cameraParameters)
                    applyNormalizedZoom(cameraParameters)
                    setCameraParametersSync(cameraParameters)

                    if ((cameraHost as CameraHost).cameraModule === CameraModule.FRONT) {
                        applyFrontMirror()
                    }

                    // configure frame size and finder layouts
                    val realPreviewSize = previewSize
                    if (realPreviewSize != null) {
                        // Buffers are sized and handed to the camera before the base preview
                        // starts, so the first frames have somewhere to land.
                        previewBuffer.configureFrameSize(realPreviewSize.width, realPreviewSize.height)
                        // Posted so the finder views are laid out after the current pass, when the
                        // measured sizes are available.
                        post {
                            updateFinderLayout(realPreviewSize)
                            updateFinderViewLayout(Size(realPreviewSize.width, realPreviewSize.height))
                        }
                    }
                } catch (e: CameraParametersException) {
                    logger.logException(e)
                }

                super.startPreviewSync()
            }

            scheduleContinuousFocus()
        }
    }

    /**
     * May throw CameraParametersException, which startPreviewSync catches, and then the other
     * settings after it in that method are skipped.
     */
    @Throws(CameraParametersException::class)
    private fun configurePictureParameters(cameraParameters: Camera.Parameters) {
        val pictureSize = cameraHost.getPictureSize(null, cameraParameters)
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height)
        cameraParameters.pictureFormat = 0x100
        // 100 is the highest JPEG quality the camera parameters accept.
        cameraParameters.jpegQuality = 100
        // Additionally to picture size and jpeg format, use the text scene mode where supported
        cameraParameters.supportedSceneModes?.takeIf { it.contains(SCENE_MODE_TEXT) }?.let {
            cameraParameters.sceneMode = SCENE_MODE_TEXT
        }
    }

    /**
     * Searches the grandparent for the finder and, failing that, its parent. Only an IFinderView
     * receives the preview size, oriented as shown on screen: a 1280x960 preview at 90 degrees is
     * passed as 960x1280.
     */
    private fun updateFinderLayout(realPreviewSize: Camera.Size) {
        if (parent == null || parent.parent == null || finderViewId == -1) return

        val parentView = parent.parent
        val parentViewGroup = (parentView as? ViewGroup) ?: return

        var finderView = parentViewGroup.findViewById<View>(finderViewId) ?: run {
            // If no finder view found, search for it in parent view
            (parentViewGroup.parent as? ViewGroup)?.findViewById<View>(finderViewId) ?: return
        }

        if(finderView !is IFinderView) return

        val layoutWidth: Int
        val layoutHeight: Int

        // Determine the layout size based on orientation
        if (displayOrientation == 0 || displayOrientation == 180) {
            layoutWidth = max(realPreviewSize.width, realPreviewSize.height)
            layoutHeight = min(realPreviewSize.width, realPreviewSize.height)
        } else {
            layoutWidth = min(realPreviewSize.width, realPreviewSize.height)
            layoutHeight = max(realPreviewSize.width, realPreviewSize.height)
        }

        val previewMode = (cameraHost as CameraHost).previewMode
        finderView.setCameraParameters(layoutWidth, layoutHeight, previewMode)
    }

    /**
     * Only the first direct child of the grandparent that is a BasePolygonView is positioned.
     */
    private fun updateFinderViewLayout(previewSize: Size) {
        // Update for finder view matched with scan area
        parent?.parent?.let { it as? ViewGroup }?.apply {
            children.find { view -> view is BasePolygonView }?.let { finderView ->
                positionPolygonView(this@CameraView, finderView, previewSize)
            }
        }
    }

    /**
     * Sets equal margins on each side so the polygon view covers only the drawn preview. A view
     * 1080 wide with a width scale of 0.8 gives 864 px of preview and 108 px margins left and
     * right. Nothing happens while the view has no display.
     */
    private fun positionPolygonView(container: View, polygonView: View, previewSize: Size) {
        display?.rotation?.let { rotation ->
            var rotatedSize = previewSize

            val naturalPortrait: Boolean =
                ScaleTypeTransform.isNaturalPortrait(context, rotation)

            // On a naturally portrait device, the buffer is turned to match the container's
            // orientation before the scale is computed.
            if (naturalPortrait && !isSameOrientation(container, rotatedSize)) {
                rotatedSize = Size(rotatedSize.height, rotatedSize.width)
            }

            val modeScale =
                when ((cameraHost as CameraHost).previewMode) {
                    CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(
                        container,
                        rotatedSize
                    )

                    CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(
                        container,
                        rotatedSize
                    )
                }

            val viewWidth = container.measuredWidth
            val viewHeight = container.measuredHeight
            val scaledWidthDist = viewWidth * modeScale.first
            val scaledHeightDist = viewHeight * modeScale.second
            // Assumes the polygon view sits in a FrameLayout; otherwise this cast throws.
            val layoutParams = polygonView.layoutParams as FrameLayout.LayoutParams
            val horizontalInsets = ((viewWidth - scaledWidthDist) / 2).toInt()
            layoutParams.rightMargin = horizontalInsets
            layoutParams.leftMargin = horizontalInsets
            val verticalInsets = ((viewHeight - scaledHeightDist) / 2).toInt()
            layoutParams.bottomMargin = verticalInsets
            layoutParams.topMargin = verticalInsets
            polygonView.layoutParams = layoutParams
        }
    }

    /**
     * A square container or buffer counts as landscape, because both comparisons use >=.
     */
    private fun isSameOrientation(container: View, previewSize: Size): Boolean {
        return (container.measuredWidth >= container.measuredHeight && previewSize.width >= previewSize.height) || (container.measuredWidth < container.measuredHeight && previewSize.width < previewSize.height)
    }

    /**
     * Skipped while paused, matching the gating in startPreview.
     */
    override fun stopPreview() {
        logger.logMethod()
        if (resumed) {
            super.stopPreview()
        }
    }

    /**
     * Synchronized on the view, so two calls cannot enter the base capture at once.
     */
    @Synchronized
    public override fun takePicture(xact: PictureTransaction) {
        logger.logMethod()
        super.takePicture(xact)
    }

    /**
     * At or below the truncated minimum ratio it returns index 0, and at or above the truncated
     * maximum it returns maxZoom. Otherwise it returns the index just before the first ratio above
     * the absolute step. With ratios [100, 150, 200, 300, 400] and 2.5, the first ratio above 250
     * is at index 3, so the result is 2.
     */
    private fun findZoomStep(
        minZoomRatio: Int, maxZoomRatio: Int, params: Camera.Parameters, zoomRatios: List<Int>,
        absoluteZoomStep: Float
    ): Int {
        return when {
            normalizedZoomValue <= minZoomRatio -> 0
            normalizedZoomValue >= maxZoomRatio -> params.maxZoom
            else -> zoomRatios.indexOfFirst {
                it > absoluteZoomStep
            } - 1
        }
    }

    /**
     * Mirrors only when the strategy's object is a TextureView; the container passed is the view's
     * parent.
     */
    private fun applyFrontMirror() {
        if (previewStrategy.a() != null && previewStrategy.a() is TextureView) {
            mirrorFrontTexture(
                parent as View,
                previewStrategy.a() as TextureView
            )
        }
    }

    /**
     * Resetting to white both restores full alpha and marks the focus as pending; the square is
     * 150 px wide, centered on the touch.
     */
    private fun startTouchFocus(event: MotionEvent) {
        finderPaint.color = resources.getColor(android.R.color.white)
        val x = event.x
        val y = event.y
        finderRect = Rect(
            (x - FOCUS_AREA_HALF_SIZE).toInt(),
            (y - FOCUS_AREA_HALF_SIZE).toInt(),
            (x + FOCUS_AREA_HALF_SIZE).toInt(),
            (y + FOCUS_AREA_HALF_SIZE).toInt()
        )
        // Then immediately invalidate so it'll be drawn
        invalidate()

        autoFocus()
    }

    /**
     * FILL_IN scales by the larger factor and FIT_IN by the smaller one; any other mode never
     * scales by height.
     */
    private fun shouldScaleByHeight(heightScale: Double, widthScale: Double): Boolean {
        return when {
            (cameraHost as CameraHost).previewMode === CameraPreviewMode.FILL_IN -> heightScale > widthScale
            (cameraHost as CameraHost).previewMode === CameraPreviewMode.FIT_IN -> heightScale < widthScale
            else -> false
        }
    }

    /**
     * Maps a fraction of 0 to 1 onto -1000 to 1000 and clamps it: 0.25 becomes -500, and 1.2 would
     * be 1400, so it is clamped to 1000.
     */
    private fun toFocusCoordinate(coordinate: Float): Int {
        val i = (coordinate * MAX_FOCUS_COORDINATE * 2 + MIN_FOCUS_COORDINATE).roundToInt()
        val clampedToMax =
            if (i <= MAX_FOCUS_COORDINATE) i else MAX_FOCUS_COORDINATE
        return if (clampedToMax >= MIN_FOCUS_COORDINATE) clampedToMax else MIN_FOCUS_COORDINATE
    }

    fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled.set(usePinchToZoom)
        updatePinchDetector()
    }

    /**
     * Disabling drops the detector, so multi-finger events are passed to the base view; enabling
     * creates a detector only if there is none.
     */
    private fun updatePinchDetector() {
        if (!pinchToZoomEnabled.get()) {
            scaleGestureDetector = null
            return
        }
        if (scaleGestureDetector == null) {
            scaleGestureDetector = ScaleGestureDetector(context, object :
                ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // Read before posting, because the detector changes its value with each new
                    // event.
                    val scaleFactor = detector.scaleFactor

                    getHandler()?.post {
                        val camera = camera

                        if (camera != null) {
                            try {
                                val params = camera.parameters
                                val currentZoom = params.zoom
                                val zoomRatios = params.zoomRatios
                                val currentZoomRatio = zoomRatios[currentZoom]
                                // Scales the current ratio and then keeps the listed ratio nearest
                                // to it, where a tie keeps the later one. With ratios [100, 150,
                                // 200, 250, 300] at 200 and a factor of 1.1, 220 is nearest to
                                // 200, so the zoom stays unchanged.
                                val desiredZoom = currentZoomRatio * scaleFactor

                                val zoom = zoomRatios.reduce { bestRatio, ratio ->
                                    if (abs(desiredZoom.toInt() - bestRatio) < abs(desiredZoom.toInt() - ratio)) bestRatio else ratio
                                }
                                val maxZoom = params.maxZoom.toFloat()
                                // Range fractions are turned into ratio bounds via the index: with
                                // maxZoom 30 and a range of 0 to 0.5, the bounds are the ratios at
                                // indexes 0 and 15.
                                val minZoomRatio =
                                    zoomRatios[(maxZoom * zoomRange.minZoomFactor).toInt()]
                                val maxZoomRatio =
                                    zoomRatios[(maxZoom * zoomRange.maxZoomFactor).toInt()]

                                val newZoomRatio = zoom.coerceAtLeast(minZoomRatio).coerceAtMost(maxZoomRatio)

                                if (newZoomRatio != currentZoomRatio) {
                                    // indexOf returns the first index holding that ratio.
                                    val zoomIndex = zoomRatios.indexOf(newZoomRatio)
                                    val request = zoomTo(zoomIndex)
                                    request.onComplete = Runnable {
                                        setCameraParametersSync(camera.parameters)
                                    }
                                    request.now()
                                }
                            } catch (e: RuntimeException) {
                                logger.e(
                                    "Camera",
                                    "getCameraParameters(). Could not work with camera parameters."
                                )
                            }
                        }
                    }

                    // Returning true marks the event handled, so the detector measures the next
                    // scale factor from this point rather than from the gesture start.
                    return true
                }
            })
        }
    }

    /**
     * Receives camera preview frames and passes them to registered handlers through one worker
     * thread, as an inner class that reads the view's orientation, host and parameters.
     */
    internal inner class FrameDispatcher() : PreviewBuffer, Camera.PreviewCallback {

        /**
         * Written under the dispatcher's lock in configureFrameSize and read on the worker thread
         * by processFrame and mirrorFrame.
         */
        private var previewWidth = 0
        private var previewHeight = 0
        /**
         * Incremented on the camera callback thread in dispatchFrame and decremented on the worker
         * in releaseFrame.
         */
        private val pendingFrames = AtomicInteger(0)
        /**
         * Guarded by its own monitor; as a set, it ignores adding the same handler twice.
         */
        private val frameHandlers = mutableSetOf<FrameHandler>()
        /**
         * A single thread runs tasks strictly in submission order. With an unbounded queue, the
         * discard policy only applies to tasks submitted after shutdown.
         */
        private val dispatcher = ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            { runnable -> Thread(runnable).apply { name = "FRAME_DISPATCHER" } },
            ThreadPoolExecutor.DiscardPolicy()
        )

        override fun addFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()

            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        /**
         * Sized by NV21's bits per pixel; with its 12 bits, a 1280x720 frame needs 1280*720*12/8 =
         * 1,382,400 bytes.
         */
        private fun allocateFrameBuffer(frameWidth: Int, frameHeight: Int): ByteArray {
            val bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21)
            return ByteArray(frameWidth * frameHeight * bitsPerPixel / 8)
        }

        private fun hasPendingFrames(): Boolean {
            return pendingFrames.get() >= MAX_PENDING_FRAMES
        }

        /**
         * Looks up the camera info on each call. It is true for a front-facing camera when the
         * module is FRONT_MIRRORED or the display is turned 90 or 270 degrees.
         */
        private val isFrontMirrored: Boolean
            get() {
                val cameraInfo = Camera.CameraInfo()
                Camera.getCameraInfo(cameraHost.getCameraId(), cameraInfo)

                return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT &&
                        ((cameraHost as CameraHost).cameraModule === CameraModule.FRONT_MIRRORED || displayOrientation % 180 != 0)
            }

        @Suppress("UNCHECKED_CAST")
        override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
            logger.logMethod()
            // Matches the exact runtime class, so a subclass instance is not returned when its
            // superclass is requested.
            return frameHandlers.firstOrNull { f -> f.javaClass == clazz } as T?
        }

        /**
         * Synchronized on the dispatcher, so it never overlaps configureFrameSize or
         * clearPreviewCallback.
         */
        @Synchronized
        override fun onPreviewFrame(frame: ByteArray?, camera: Camera) {
            frame ?: return

            // A rejected frame's buffer goes straight back to the camera so the buffer pool does
            // not run dry.
            if (hasPendingFrames()) {
                addPreviewCallbackBuffer(frame)
                logger.e("Camera", "Frame rejected - too many frames in processing")
                return
            }

            synchronized(frameHandlers) {
                dispatchFrame(frame)
            }
        }

        override fun removeFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()

            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        /**
         * Tasks already queued still run, but nothing new is accepted.
         */
        fun shutdown() {
            dispatcher.shutdown()
        }

        @Synchronized
        fun configureFrameSize(frameWidth: Int, frameHeight: Int) {
            setPreviewCallbackSync(null)
            previewWidth = frameWidth
            previewHeight = frameHeight
            setPreviewCallbackSync(this)

            addPreviewCallbackBufferSync(allocateFrameBuffer(frameWidth, frameHeight))
            addPreviewCallbackBufferSync(allocateFrameBuffer(frameWidth, frameHeight))
        }

        /**
         * Converts NV21 to a bitmap, flips it top to bottom with the -1 y scale, and converts it
         * back. It allocates a new array and leaves the camera's buffer unchanged.
         */
        fun mirrorFrame(frame: ByteArray): ByteArray {
            val bitmap = PreviewImageUtil.convertNV21ToBitmap(
                frame,
                previewWidth,
                previewHeight,
                0
            )
            val bitmapRotationMatrix = Matrix()
            bitmapRotationMatrix.preScale(1f, -1f)
            val rotatedPreviewBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, previewWidth, previewHeight,
                bitmapRotationMatrix, true
            )
            val outputFrame = CameraImageUtils.bitmapToNv21(
                rotatedPreviewBitmap,
                previewWidth,
                previewHeight
            )
            bitmap.recycle()
            rotatedPreviewBitmap.recycle()
            return outputFrame
        }

        @Synchronized
        fun clearPreviewCallback() {
            setPreviewCallback(null)
        }

        /**
         * Runs on the camera callback thread; the processing task is only queued, and the buffer
         * stays pending until its release task runs.
         */
        fun dispatchFrame(frame: ByteArray) {
            if (dispatcher.isShutdown) return

            try {
                // The increment is done on the calling thread, so the next preview frame already
                // sees this one pending.
                incrementPendingFrames()
                dispatcher.execute { processFrame(frame) }
            } catch (e: Exception) {
                logger.logException(e)
            }
        }

        private fun incrementPendingFrames() {
            logger.logMethod()
            pendingFrames.incrementAndGet()
        }

        /**
         * Runs on the worker. It snapshots sizes and orientation, computes the finder and visible
         * rects from the camera parameters, and queues one task per handler.
         */
        private fun processFrame(frame: ByteArray) {
            // Shared by every handler task of this frame; once one handler returns true, the later
            // tasks skip their handlers.
            val frameProcessed = AtomicBoolean(false)

            // we have to copy resources before asynchronous processing

            val frameWidthCopy = previewWidth
            val frameHeightCopy = previewHeight

            var fixedDisplayOrientation = displayOrientation
            if (isFrontMirrored) {
                // A front camera is treated as facing the opposite way, for example 270 becomes
                // 90.
                fixedDisplayOrientation = (fixedDisplayOrientation + 180) % 360
            }

            var resultFinderRect: Rect? = null
            var resultVisibleRectF = RectF(0f, 0f, 1f, 1f)

            // Without parameters, handlers get no finder rect and the whole frame as the visible
            // rect.
            cameraParameters?.let { parameters ->
                val size = parameters.previewSize
                val previewWidth: Int
                val previewHeight: Int
                // The preview size is oriented as it is shown, matching the view-based math in
                // computeFinderRect and computePreviewRect.
                if (fixedDisplayOrientation == 0 || fixedDisplayOrientation == 180) {
                    previewWidth = max(size.width, size.height)
                    previewHeight = min(size.width, size.height)
                } else {
                    previewWidth = min(size.width, size.height)
                    previewHeight = max(size.width, size.height)
                }

                val host = cameraHost as CameraHost
                val previewMode = host.previewMode

                val rectF = computeFinderRect(previewWidth, previewHeight, previewMode)
                resultVisibleRectF = computePreviewRect(previewWidth, previewHeight, previewMode)

                if (rectF != null) {
                    // Turns the fractions into frame pixels; for example, left 0.125 in a
                    // 1280-wide frame gives 160.
                    resultFinderRect = Rect(
                        (rectF.left * previewWidth).toInt(),
                        (rectF.top * previewHeight).toInt(),
                        (rectF.right * previewWidth).toInt(),
                        (rectF.bottom * previewHeight).toInt()
                    ).also {
                        // A finder that is empty or out of bounds makes the frame skip every
                        // handler, while its buffer is still released.
                        if (it.left < 0 || it.left > previewWidth || it.top < 0 || it.top > previewHeight ||
                            it.right < 0 || it.right > previewWidth || it.bottom < 0 || it.bottom > previewHeight ||
                            it.width() <= 0 || it.height() <= 0
                        ) {
                            logger.e(
                                "Camera",
                                "Finder overlay layout does not fit to the Camera preview frame."
                            )

                            dispatchFrameDone(frame, frameProcessed)
                            return
                        }
                    }

                    // The host receives the finder corners as fractions, clockwise from the
                    // top-left.
                    host.setCurrentFinderRectF(with(rectF) {
                        listOf(
                            PointF(left, top),
                            PointF(right, top),
                            PointF(right, bottom),
                            PointF(left, bottom)
                        )
                    })
                } else {
                    host.setCurrentFinderRectF(emptyList())
                }
            }

            // Only the FRONT_MIRRORED module gets a flipped copy; the original buffer is the one
            // released afterwards.
            val finalFrame = if ((cameraHost as CameraHost).cameraModule === CameraModule.FRONT_MIRRORED) {
                mirrorFrame(frame)
            } else {
                frame
            }

            // A snapshot under the lock, so handlers can be added or removed while tasks for this
            // frame are queued.
            for (frameHandler in synchronized(frameHandlers) { frameHandlers.toList() }) {
                dispatchToHandler(
                    frameProcessed,
                    frameHandler,
                    finalFrame,
                    frameWidthCopy,
                    frameHeightCopy,
                    fixedDisplayOrientation,
                    resultFinderRect,
                    resultVisibleRectF
                )
            }

            // The release task is queued after all the handler tasks on the same single thread, so
            // it runs only once every handler has run; it returns the frame to the camera either way.
            dispatchFrameDone(frame, frameProcessed)
        }

        /**
         * Each handler runs as its own worker task; its boolean result goes into the shared flag,
         * which stops the handlers queued after it.
         */
        fun dispatchToHandler(
            handled: AtomicBoolean, frameHandler: FrameHandler,
            finalFrame: ByteArray,
            frameWidthCopy: Int,
            frameHeightCopy: Int,
            fixedDisplayOrientation: Int,
            resultFinderRect: Rect?,
            resultVisibleRectF: RectF
        ) {
            if (dispatcher.isShutdown) return

            try {
                dispatcher.execute {
                    if (handled.get()) {
                        return@execute
                    }

                    handled.set(
                        frameHandler.processFrame(
                            FrameHandler.Frame(
                                finalFrame,
                                frameWidthCopy,
                                frameHeightCopy,
                                fixedDisplayOrientation,
                                resultFinderRect,
                                resultVisibleRectF,
                                finderInnerThreshold,
                                finderOuterThreshold
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                logger.logException(e)
            }
        }

        /**
         * Queued last, so the release runs after the handler tasks; after shutdown it is skipped,
         * and the buffer is not returned.
         */
        fun dispatchFrameDone(frame: ByteArray, handled: AtomicBoolean) {
            if (dispatcher.isShutdown) return

            try {
                dispatcher.execute { releaseFrame(handled, frame) }
            } catch (e: Exception) {
                logger.logException(e)
            }
        }

        /**
         * Decrements first, so the next frame from the camera can be accepted, then hands the
         * original buffer back for reuse.
         */
        private fun releaseFrame(handled: AtomicBoolean, frame: ByteArray) {
            logger.logMethod()

            pendingFrames.decrementAndGet()

            addPreviewCallbackBuffer(frame)
        }
    }

}
