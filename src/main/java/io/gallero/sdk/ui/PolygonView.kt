package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.base.R
import io.gallero.sdk.util.PolygonHelper

/**
 * Draws the document contour of the latest camera frame over the preview, in the OK colours when
 * the frame's status is OK, and the auto-snapping progress along it. The camera view lays it out
 * over the visible preview, so the frame's normalized corners map onto this view's size.
 */
class PolygonView(context: Context, attrs: AttributeSet? = null) : View(context, attrs), BasePolygonView {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Alpha 0x33 is 51 of 255, about 20% opaque, so the preview shows through the fill.
     */
    private var fillColor = 0x33FFFFFF
    private var fillColorOK = 0x3300FF00
    private var strokeColor = Color.WHITE
    private var strokeColorOK = Color.GREEN
    private var drawShadows = false
    private var autoSnapProgressEnabled = true
    private val autoSnapProgress = AutoSnapProgress(this)

    /** The upright normalized corners shown, empty for none; changed on the main thread only. */
    private var points: List<PointF> = emptyList()
    /**
     * Belongs to the same frame as points; both are set in one posted block.
     */
    private var statusOk = false

    /**
     * Takes the results of the contour frame handler: each frame replaces the contour shown. Never
     * marks the frame as handled.
     */
    val contourDetectorResultHandler = ContourDetectorFrameHandler.ResultHandler { result ->
        if (result is FrameHandlerResult.Success) {
            val frame = result.value
            // Only four corners are shown; any other count clears the contour, and onDraw also
            // requires four.
            val upright = if (frame.polygon.size == 4) {
                PolygonHelper.rotatePolygon(frame.polygon, frame.frameOrientation)
            } else {
                emptyList()
            }
            val ok = frame.detectionStatus == DetectionStatus.OK
            // Posting keeps every write to points and statusOk on the main thread, where onDraw
            // reads them.
            post {
                points = upright
                statusOk = ok
                invalidate()
            }
        }
        false
    }

    init {
        val density = resources.displayMetrics.density
        // Default is 3 dp in pixels: at density 2.0 that is 6 px.
        var strokeWidth = 3 * density
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PolygonView)
        try {
            fillColor = typedArray.getColor(R.styleable.PolygonView_polygonFillColor, fillColor)
            fillColorOK = typedArray.getColor(R.styleable.PolygonView_polygonFillColorOK, fillColorOK)
            strokeColor = typedArray.getColor(R.styleable.PolygonView_polygonStrokeColor, strokeColor)
            strokeColorOK = typedArray.getColor(R.styleable.PolygonView_polygonStrokeColorOK, strokeColorOK)
            strokeWidth = typedArray.getDimension(R.styleable.PolygonView_polygonStrokeWidth, strokeWidth)
        } finally {
            // In finally, so the TypedArray is recycled even when reading an attribute throws.
            typedArray.recycle()
        }
        // The progress width copies the stroke width only here; the setters afterwards change one
        // or the other.
        strokePaint.strokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        // Set once from strokeColorOK; calling setStrokeColorOK later leaves the progress colour
        // as it is.
        progressPaint.color = strokeColorOK
    }

    fun setFillColor(color: Int) = restyle { fillColor = color }

    fun setFillColorOK(color: Int) = restyle { fillColorOK = color }

    fun setStrokeColor(color: Int) = restyle { strokeColor = color }

    fun setStrokeColorOK(color: Int) = restyle { strokeColorOK = color }

    /** Contour stroke width, in pixels. */
    fun setStrokeWidth(strokeWidth: Int) = restyle { strokePaint.strokeWidth = strokeWidth.toFloat() }

    /** Corner radius of the contour, in pixels. */
    fun setCornerRadius(cornerRadius: Int) = restyle {
        // Zero or less removes the rounding; all three paints share the effect, so fill, stroke
        // and progress keep one shape.
        val effect = if (cornerRadius > 0) CornerPathEffect(cornerRadius.toFloat()) else null
        fillPaint.pathEffect = effect
        strokePaint.pathEffect = effect
        progressPaint.pathEffect = effect
    }

    fun setDrawShadows(drawShadows: Boolean) = restyle { this.drawShadows = drawShadows }

    fun setAutoSnapProgressEnabled(enabled: Boolean) = restyle { autoSnapProgressEnabled = enabled }

    /** Auto-snapping progress stroke width, in pixels. */
    fun setAutoSnappingProgressStrokeWidth(strokeWidth: Int) = restyle { progressPaint.strokeWidth = strokeWidth.toFloat() }

    fun setAutoSnappingProgressStrokeColor(color: Int) = restyle { progressPaint.color = color }

    /**
     * Draws the auto-snapping progress along the contour, full after [ms] milliseconds.
     */
    fun onAutoSnappingIn(ms: Long) = autoSnapProgress.startIn(ms)

    fun onAutoSnappingCanceled() = autoSnapProgress.clear()

    fun onAutoSnappingFinished() = autoSnapProgress.clear()

    private fun restyle(change: () -> Unit) {
        change()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.size != 4 || width == 0 || height == 0) {
            return
        }
        val path = Path()
        // Normalized corners are scaled to pixels: (0.5, 0.25) on a 1080×1920 view is (540, 480).
        points.forEachIndexed { i, p ->
            if (i == 0) path.moveTo(p.x * width, p.y * height) else path.lineTo(p.x * width, p.y * height)
        }
        path.close()
        fillPaint.color = if (statusOk) fillColorOK else fillColor
        strokePaint.color = if (statusOk) strokeColorOK else strokeColor
        if (drawShadows) {
            // The shadow blur equals the stroke width and is set again on each draw, so toggling
            // needs only a redraw.
            strokePaint.setShadowLayer(strokePaint.strokeWidth, 0f, 0f, Color.BLACK)
        } else {
            strokePaint.clearShadowLayer()
        }
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
        if (autoSnapProgressEnabled && autoSnapProgress.isShown) autoSnapProgress.draw(canvas, path, progressPaint)
    }
}
