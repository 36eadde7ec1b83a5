package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult

/**
 * Draws the barcodes detected in the latest camera frame: a polygon per barcode and, below it, a
 * text label, or the view a [BarcodeItemViewFactory] makes for it. Frame points are mapped through
 * the part of the frame the camera view shows, so this view must cover the camera view exactly.
 */
class BarcodePolygonsView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Told when a barcode polygon or its item view is tapped. */
    fun interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    /** Makes the view shown for a barcode in place of its text label. */
    fun interface BarcodeItemViewFactory {
        fun createView(): View
    }

    /** Shows a barcode in a view made by the [BarcodeItemViewFactory]. */
    fun interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, shouldHighlight: Boolean)
    }

    /** Chooses the barcodes drawn in the highlighted colours. */
    fun interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    /** Places an item view for a barcode whose polygon has [polygonBounds], in this view's coordinates. */
    fun interface BarcodeItemViewPositionHandler {
        fun positionView(view: View, polygonBounds: RectF)
    }

    /**
     * Mutable so the colour setters change it in place; onDraw reads it on every draw.
     */
    private class Colors(var stroke: Int, var fill: Int, var text: Int, var textContainer: Int)

    /** Frame size as delivered, its clockwise rotation to upright, and the visible part of the upright frame. */
    private data class Geometry(val width: Int, val height: Int, val orientation: Int, val visible: RectF)

    /**
     * Fills use alpha 0x33, about 20% opacity, so the barcode stays visible under them.
     */
    private val colors = Colors(Color.WHITE, 0x33FFFFFF, Color.BLACK, Color.WHITE)
    private val highlightedColors = Colors(Color.GREEN, 0x3300FF00, Color.BLACK, Color.GREEN)
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val containerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius = dp(4f)
    private var strokeWidth = dp(2f)
    private var textFormat = BarcodeOverlayTextFormat.CODE
    private var clickListener: PolygonValueClickListener? = null
    private var itemViewFactory: BarcodeItemViewFactory? = null
    private var itemViewBinder: BarcodeItemViewBinder? = null
    private var highlightDelegate: BarcodeHighlightDelegate? = null
    private var positionHandler: BarcodeItemViewPositionHandler? = null

    /**
     * Volatile because result callbacks may read it off the main thread.
     */
    @Volatile
    private var processingEnabled = true

    /**
     * Written by frameHandler and read on the main thread for mapping; Volatile publishes each new
     * frame's geometry.
     */
    @Volatile
    private var geometry: Geometry? = null

    /** The barcodes shown; changed on the main thread only. */
    private var items: List<BarcodeItem> = emptyList()

    /**
     * Takes the results of the barcode frame handler: every result replaces the barcodes shown, and
     * a frame with none clears them. Never marks the frame as handled.
     */
    val barcodesResultHandler = BarcodeDetectorFrameHandler.ResultHandler { result ->
        if (processingEnabled) {
            // A failed result, or one without a value, clears the barcodes like a frame with none.
            val found = if (result is FrameHandlerResult.Success) result.value?.barcodeItems.orEmpty() else emptyList()
            // Posted because items is changed on the main thread only.
            post { showItems(found) }
        }
        false
    }

    /** Records the size, orientation and visible part of the camera frames; never handles a frame. */
    val frameHandler: FrameHandler = object : FrameHandler() {
        override fun handleFrame(previewFrame: Frame): Boolean {
            // Without a visible rect the whole frame counts as shown: 0 to 1 on both axes.
            val frameGeometry = Geometry(
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                previewFrame.visibleRect ?: RectF(0f, 0f, 1f, 1f)
            )
            // Data class equality: only a change of size, orientation or visible part triggers a
            // relayout, not every frame.
            if (frameGeometry != geometry) {
                geometry = frameGeometry
                // Relayout moves the item views to the new mapping; invalidate redraws the
                // polygons.
                post {
                    requestLayout()
                    invalidate()
                }
            }
            return false
        }
    }

    init {
        // FrameLayout skips onDraw by default, and the polygons are drawn there.
        setWillNotDraw(false)
        // 14sp label text, so it scales with the user's font size.
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    /** Off: results are ignored and the shown barcodes are cleared. */
    fun setProcessingEnabled(enabled: Boolean) {
        processingEnabled = enabled
        // Clears at once rather than posting, so call this on the main thread.
        if (!enabled) showItems(emptyList())
    }

    fun setPolygonValueClickListener(listener: PolygonValueClickListener) {
        clickListener = listener
    }

    fun setStrokeColor(color: Int) = restyle { colors.stroke = color }
    fun setFillColor(color: Int) = restyle { colors.fill = color }
    fun setTextColor(color: Int) = restyle { colors.text = color }
    fun setTextContainerColor(color: Int) = restyle { colors.textContainer = color }
    fun setStrokeHighlightedColor(color: Int) = restyle { highlightedColors.stroke = color }
    fun setFillHighlightedColor(color: Int) = restyle { highlightedColors.fill = color }
    fun setTextHighlightedColor(color: Int) = restyle { highlightedColors.text = color }
    fun setTextContainerHighlightedColor(color: Int) = restyle { highlightedColors.textContainer = color }

    /** Corner radius of the polygons and label containers, in pixels. */
    fun setCornerRadius(radius: Int) = restyle { cornerRadius = radius.toFloat() }

    /** Polygon stroke width, in pixels. */
    fun setStrokeWidth(width: Int) = restyle { strokeWidth = width.toFloat() }

    fun setTextFormat(format: BarcodeOverlayTextFormat) = restyle { textFormat = format }

    fun setBarcodeHighlightDelegate(delegate: BarcodeHighlightDelegate) = restyle { highlightDelegate = delegate }

    /** Item views replace the text labels; views made by an earlier factory are dropped. */
    fun setBarcodeItemViewFactory(factory: BarcodeItemViewFactory) {
        itemViewFactory = factory
        // Old views are removed so showItems creates every view with the new factory.
        removeAllViews()
        showItems(items)
    }

    fun setBarcodeItemViewBinder(binder: BarcodeItemViewBinder) {
        itemViewBinder = binder
        // Rebinds the shown barcodes through the new binder.
        showItems(items)
    }

    /** Without a handler an item view is centred below its polygon. */
    fun setBarcodeItemPositionHandler(handler: BarcodeItemViewPositionHandler) {
        positionHandler = handler
        // The handler only affects layout, so no redraw is requested.
        requestLayout()
    }

    private fun restyle(change: () -> Unit) {
        change()
        invalidate()
    }

    private fun isHighlighted(item: BarcodeItem) = highlightDelegate?.shouldHighlight(item) == true

    /** Shows [found]: one item view per barcode when a factory is set, reused from frame to frame. */
    private fun showItems(found: List<BarcodeItem>) {
        // A post queued before processing was turned off still arrives; this check keeps it from
        // showing barcodes.
        items = if (processingEnabled) found else emptyList()
        itemViewFactory?.let { factory ->
            while (childCount < items.size) {
                addView(factory.createView(), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
        }
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Child i shows items[i]; the order of items ties each barcode to its view.
            val item = items.getOrNull(i)
            view.visibility = if (item == null) GONE else VISIBLE
            if (item != null) {
                itemViewBinder?.bindView(view, item, isHighlighted(item))
                // Set on every bind so a tap reports the barcode the view shows now.
                view.setOnClickListener { clickListener?.onClick(item) }
            }
        }
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        items.forEachIndexed { i, item ->
            val view = getChildAt(i) ?: return@forEachIndexed
            val bounds = polygonBounds(item)
            val handler = positionHandler
            if (handler != null) {
                handler.positionView(view, bounds)
            } else {
                // Centred on the polygon: bounds from 100 to 300 and a view 80 wide give x = 160.
                view.x = bounds.centerX() - view.width / 2f
                view.y = bounds.bottom
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Set on each draw so radius and width changes take effect on the next invalidate.
        shapePaint.pathEffect = CornerPathEffect(cornerRadius)
        shapePaint.strokeWidth = strokeWidth
        items.forEach { item ->
            val itemColors = if (isHighlighted(item)) highlightedColors else colors
            val path = polygonPath(item)
            // Fill first, then stroke, so the outline stays above the fill.
            shapePaint.style = Paint.Style.FILL
            shapePaint.color = itemColors.fill
            canvas.drawPath(path, shapePaint)
            shapePaint.style = Paint.Style.STROKE
            shapePaint.color = itemColors.stroke
            canvas.drawPath(path, shapePaint)
            // With a factory, item views take the place of the drawn label.
            if (itemViewFactory == null) drawLabel(canvas, item, itemColors)
        }
    }

    /** Draws the label of [item] per the text format, in a rounded container below its polygon. */
    private fun drawLabel(canvas: Canvas, item: BarcodeItem, itemColors: Colors) {
        val lines = when (textFormat) {
            // NONE draws no label; the polygon is still drawn.
            BarcodeOverlayTextFormat.NONE -> return
            BarcodeOverlayTextFormat.CODE -> listOf(item.text)
            BarcodeOverlayTextFormat.CODE_AND_TYPE -> listOf(item.text, item.barcodeFormat.name)
        }
        val bounds = polygonBounds(item)
        // Half the text size: 28px text gives 14px padding on every side.
        val padding = textPaint.textSize / 2
        val halfWidth = lines.maxOf { textPaint.measureText(it) } / 2 + padding
        val top = bounds.bottom + padding
        // Height is padding above and below plus one font spacing per line.
        val box = RectF(
            bounds.centerX() - halfWidth, top,
            bounds.centerX() + halfWidth, top + 2 * padding + lines.size * textPaint.fontSpacing
        )
        containerPaint.color = itemColors.textContainer
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, containerPaint)
        textPaint.color = itemColors.text
        // drawText takes the baseline; subtracting the negative ascent puts the first line's top
        // at top + padding.
        lines.forEachIndexed { i, line ->
            canvas.drawText(line, box.left + padding, top + padding - textPaint.ascent() + i * textPaint.fontSpacing, textPaint)
        }
    }

    /** The points of [item] in this view; none before the first frame has been seen. */
    private fun viewPoints(item: BarcodeItem): List<PointF> {
        // No frame seen yet: nothing maps, so nothing is drawn or laid out for the item.
        val frame = geometry ?: return emptyList()
        return item.resultPoints.map { mapPoint(it.x.toFloat(), it.y.toFloat(), frame) }
    }

    /**
     * Four or more points make a polygon through the points in their order; fewer (a 1D code
     * gives its two line ends) make their bounding rectangle.
     */
    private fun polygonPath(item: BarcodeItem): Path {
        val path = Path()
        val points = viewPoints(item)
        // Points are joined in the order given, so they must run around the outline.
        if (points.size >= 4) {
            path.moveTo(points[0].x, points[0].y)
            points.drop(1).forEach { path.lineTo(it.x, it.y) }
            path.close()
        } else if (points.isNotEmpty()) {
            // Points on one horizontal line give a zero-height rectangle, so only its stroke
            // shows.
            path.addRect(polygonBounds(item), Path.Direction.CW)
        }
        return path
    }

    private fun polygonBounds(item: BarcodeItem): RectF {
        // A zero rectangle at the origin when no point maps.
        val points = viewPoints(item).ifEmpty { return RectF() }
        return RectF(points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y })
    }

    /**
     * Maps a point of the delivered frame to this view: turned upright by the frame orientation,
     * then scaled so that the visible part of the frame covers the view (FILL_IN crops it).
     */
    private fun mapPoint(x: Float, y: Float, frame: Geometry): PointF {
        val w = frame.width.toFloat()
        val h = frame.height.toFloat()
        // Orientations other than 90, 180 and 270 are treated as 0.
        val upright = when (frame.orientation) {
            // Upright size is h by w: in a 640x480 frame, (100, 50) becomes (430, 100) in 480x640.
            90 -> floatArrayOf(h - y, x, h, w)
            180 -> floatArrayOf(w - x, h - y, w, h)
            270 -> floatArrayOf(y, w - x, h, w)
            else -> floatArrayOf(x, y, w, h)
        }
        // Normalizes to 0..1, then stretches the visible part over the view: with visible top 0.1
        // to 0.9, y 0.5 maps to half the height.
        return PointF(
            (upright[0] / upright[2] - frame.visible.left) / frame.visible.width() * width,
            (upright[1] / upright[3] - frame.visible.top) / frame.visible.height() * height
        )
    }

    /** A tap on a polygon (within the touch slop) reports its barcode; other touches pass through. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a listener touches get the default handling.
        val listener = clickListener ?: return super.onTouchEvent(event)
        val slop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        // Bounds grow by the touch slop so taps just outside a thin polygon still hit; the first
        // match in items wins.
        val item = items.firstOrNull { polygonBounds(it).apply { inset(-slop, -slop) }.contains(event.x, event.y) }
            ?: return super.onTouchEvent(event)
        // Every event of the gesture is consumed so that UP arrives; only UP reports the tap.
        if (event.action == MotionEvent.ACTION_UP) listener.onClick(item)
        return true
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
