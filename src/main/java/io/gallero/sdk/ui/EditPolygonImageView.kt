package io.gallero.sdk.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.bundle.R
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.util.EditPolygonViewHelper
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.view.PolygonViewHelper
import io.gallero.sdk.utils.ViewUtils
import java.util.PriorityQueue
import kotlin.jvm.JvmStatic
import kotlin.math.absoluteValue
import kotlin.math.atan2

/**
 * Custom view class extended from FrameLayout
 */
@Suppress("TooManyFunctions")
class EditPolygonImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val imageView: AppCompatImageView

    /**
     * Set listener for drag state changes of the handles ([EditPolygonDragStateListener]).
     */
    fun setEditPolygonDragStateListener(priorityListener: EditPolygonDragStateListener?) {
        editPolygonDragStateListener = priorityListener
    }

    fun setEditPolygonDragListener(listener: EditPolygonDragListener?) {
        editPolygonDragListener = listener
    }

    fun setEdgeColor(color: Int) {
        paint.color = color
    }

    fun setEdgeColorOnLine(color: Int) {
        paintOnLine.color = color
    }

    fun setAnchorPointsColor(color: Int) {
        handlePaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Set width of edges pf polygon
     *
     * The width can be set in pixels only
     */
    fun setEdgeWidth(width: Float) {
        polygonStrokeWidth = width
        paint.strokeWidth = polygonStrokeWidth
        paintOnLine.strokeWidth = polygonStrokeWidth
    }

    fun setEditPolygonAnimationEndListener(listener: EditPolygonAnimationEndListener?) {
        editPolygonAnimationEndListener = listener
    }

    val drawable: Drawable
        get() = imageView.drawable

    /**
     * Optional magnifier view that shows the area around the selected corner
     */
    private var magnifierView: MagnifierView? = null

    /**
     * Drawable that will be used for drawing angle point
     */
    private var cornerDrawable: Drawable? = null
    /** Same for angle points of each polygon side  */
    private var edgeDrawable: Drawable? = null

    /**
     * Bitmaps corresponding to [.cornerDrawable] and [.edgeDrawable]
     */
    private var cornerBitmap: Bitmap? = null
    private var edgeBitmap: Bitmap? = null

    var isPointsDraggable = true

    /**
     * List of detected horizontal lines
     */
    private val horizontalLines2D: MutableList<Line2D> = ArrayList()

    /**
     * List of detected vertical lines
     */
    private val verticalLines2D: MutableList<Line2D> = ArrayList()
    private val horizontalLines = ArrayList<PolygonViewHelper.Line>()
    private val verticalLines = ArrayList<PolygonViewHelper.Line>()

    /**
     * Distance threshold for snapping an edge to a detected line
     */
    private var magneticLineTreshold = 0f
    private var polygonStrokeWidth = 0f
    private var handleSize = 0

    /**
     * Private polygon storage in relative coordinates
     */
    private var _polygon: MutableList<PointF> = ArrayList()

    /**
     * Helper class for converting polygon values to drawing ones and vice versa
     */
    private val polygonHelper: EditPolygonViewHelper

    /**
     * Reusable rect for touch hit testing
     */
    private val touchRect = RectF()
    private var selectedCorner: PointF? = null
    private var selectedEdge: PolygonViewHelper.Edge? = null
    private var editPolygonAnimationEndListener: EditPolygonAnimationEndListener? = null
    private var editPolygonDragListener: EditPolygonDragListener? = null
    private var editPolygonDragStateListener: EditPolygonDragStateListener? = null

    /**
     * Helper values for magnetic lines
     */
    private val finger = PointF()
    private val tmpPointA = PointF()
    private val tmpPointB = PointF()

    /**
     * Corners which helps to draw handles in [.dispatchDraw]
     */
    private val corners: MutableList<PointF>

    /**
     * Edges, their types and angles, also helps to draw handles in [.dispatchDraw]
     */
    private val edges: MutableList<PolygonViewHelper.Edge>

    /**
     * Orders the corners by their angle around the median point
     */
    private val pointsQueue = PriorityQueue(CORNERS_COUNT, Comparator<PointF> { lhs, rhs ->
        val angle = atan2(lhs.y.toDouble() - medianY, lhs.x.toDouble() - medianX)
        val otherAngle = atan2(rhs.y.toDouble() - medianY, rhs.x.toDouble() - medianX)
        angle.compareTo(otherAngle)
    })
    private var medianX = 0.0f
    private var medianY = 0.0f
    private val paint: Paint
    private val paintOnLine: Paint
    private val handlePaint: Paint

    private val imageMatrix = FloatArray(9)
    private var lastKnownImageWidth = -1
    private var lastKnownImageHeight = -1
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Scale of image during rotation
     */
    private var scaleLandscape = 1f
    private var scalePortrait = 1f
    private var animator: ViewPropertyAnimator? = null

    /**
     * Flag that shows whether the polygon covers the full image.
     */
    var fullPolygonSelected = false

    /**
     * Updates if set by [.setRotation] or [.setRotationAnimated].
     */
    private var lastTargetRotation: Float = rotation

    init {
        imageView = AppCompatImageView(context, attrs)
        addView(imageView)

        // Fails fast unless the SDK has been set up. The layout preview is let through.
        check(isInEditMode || GalleroSDKInitializer.isInitialized) {
            "Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization."
        }

        // Obtaining data from XML
        var edgeColor: Int
        var anchorPointsColor: Int? = null
        var edgeColorOnLine: Int

        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0)
        try {
            edgeColor = typedArray.getColor(R.styleable.EditPolygonImageView_edgeColor, Color.TRANSPARENT)
            if (typedArray.hasValue(R.styleable.EditPolygonImageView_anchorPointColor)) {
                anchorPointsColor = typedArray.getColor(R.styleable.EditPolygonImageView_anchorPointColor, Color.TRANSPARENT)
            }
            edgeColorOnLine =
                typedArray.getColor(
                    R.styleable.EditPolygonImageView_edgeColorOnLine,
                    edgeColor
                )
            val cornerDrawableId = typedArray.getResourceId(
                R.styleable.EditPolygonImageView_cornerImageSrc,
                R.drawable.ui_crop_handle_corner
            )
            cornerDrawable = resources.getDrawable(cornerDrawableId)
            val edgeDrawableId = typedArray.getResourceId(
                R.styleable.EditPolygonImageView_edgeImageSrc,
                R.drawable.ui_crop_handle_horizontal
            )
            edgeDrawable = resources.getDrawable(edgeDrawableId)
            magneticLineTreshold = typedArray.getDimension(
                R.styleable.EditPolygonImageView_magneticLineTreshold,
                resources.getDimension(R.dimen.magnetic_line_treshold)
            )
            polygonStrokeWidth = typedArray.getDimension(
                R.styleable.EditPolygonImageView_editPolygonStrokeWidth,
                resources.getDimension(R.dimen.polygon_stroke_width)
            )
            handleSize = typedArray.getDimensionPixelSize(
                R.styleable.EditPolygonImageView_editPolygonHandleSize,
                resources.getDimensionPixelSize(R.dimen.edit_polygon_handle_size)
            )
        } finally {
            typedArray.recycle()
        }

        // Initialize polygon paint
        paint = Paint()
        paint.color = edgeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStrokeWidth
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.SQUARE

        // Initialize polygon paint that's used when point is magnetically locked to the line
        paintOnLine = Paint()
        paintOnLine.color = edgeColorOnLine
        paintOnLine.style = Paint.Style.STROKE
        paintOnLine.strokeWidth = polygonStrokeWidth
        paintOnLine.isAntiAlias = true
        paintOnLine.strokeCap = Paint.Cap.SQUARE

        // Initialize handle paint
        handlePaint = Paint()
        handlePaint.isAntiAlias = true
        handlePaint.isFilterBitmap = true
        if (anchorPointsColor != null) {
            // anchorPointsColor is a local var, so it is smart-cast to a non-null Int here.
            handlePaint.colorFilter =
                PorterDuffColorFilter(anchorPointsColor, PorterDuff.Mode.MULTIPLY)
        }

        polygonHelper = EditPolygonViewHelper()
        corners = ArrayList()
        // Exactly four reusable corner objects are made here. Edges and touch handling hold
        // references to these same objects.
        for (i in 0 until CORNERS_COUNT) {
            corners.add(PointF())
        }
        edges = ArrayList()
        updateEdges()

        // No padding, so the polygon coordinates match the image
        imageView.setPadding(0, 0, 0, 0)
    }

    /**
     * Set your custom image bitmap instead of imageView.setImageBitmap()
     * Use if you need to update the image bitmap
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

    /**
     * The polygon is defined by a set of corners that are defined by their relative point coordinate values.
     * Coordinates: (0|0).... (1|0)
     * ..................(1|1)
     * Corner positions: 0 = top left,
     * 1= top right,
     * 2 = Bottom right,
     * 3= bottom left
     */
    fun setPolygon(polygon: List<PointF>) {
        // Posted so the view has been measured and the image fitted before the relative points
        // turn into drawing coordinates. Applying too early would place the corners against a
        // zero-size image.
        post { setPolygonSync(polygon) }
    }

    /**
     * Applies the polygon; called from [.setPolygon] via [post].
     */
    private fun setPolygonSync(polygon: List<PointF>) {
        // An empty list is ignored and the current polygon stays as it is.
        if (polygon.isNotEmpty()) {
            // The points are copied, so later changes to the caller's list do not move the
            // polygon.
            _polygon = polygon.map { PointF(it.x, it.y) }.toMutableList()
            if (corners.isNotEmpty()) {
                polygonHelper.getDrawingPolygon(polygon, corners)
            }
            checkPolygonSelection()
            if (verticalLines.isNotEmpty() || horizontalLines.isNotEmpty()) {
                updateEdges()
                recolorLinesOnNewPolygonValue()
            }
            applySystemGestureExclusions()
            invalidate()
        }
    }

    /**
     * Set the detected lines the edges snap to. The lines are applied via [post].
     */
    fun setLines(horizontalLines: List<Line2D>, verticalLines: List<Line2D>) {
        post { setLinesSync(horizontalLines, verticalLines) }
    }

    /**
     * This function is the descendant of [.setLines]. Will set lines and call
     * [.recolorLinesOnNewPolygonValue].
     */
    private fun setLinesSync(newHorizontalLines: List<Line2D>, newVerticalLines: List<Line2D>) {
        // Update horizontal lines, working on copies of the given lines
        val horizontalCopies = newHorizontalLines.map { (start, end) ->
            Line2D(PointF(start.x, start.y), PointF(end.x, end.y))
        }
        this.horizontalLines2D.clear()
        // Two forms of each line are stored in matching order: scaled Line2D for snapping the
        // edge, and unscaled Line for distance checks. findClosestEdge pairs them by index, so
        // both lists must keep the same order and size.
        this.horizontalLines2D += polygonHelper.scaleLines(horizontalCopies)

        // Used for magnetic lines
        this.horizontalLines.clear()
        for ((start, end) in horizontalCopies) {
            val l = PolygonViewHelper.Line()
            l.calculateLine(start, end)
            this.horizontalLines.add(l)
        }

        // Update vertical
        val verticalCopies = newVerticalLines.map { (start, end) ->
            Line2D(PointF(start.x, start.y), PointF(end.x, end.y))
        }
        this.verticalLines2D.clear()
        this.verticalLines2D += polygonHelper.scaleLines(verticalCopies)

        // Used for magnetic lines
        this.verticalLines.clear()
        for ((start, end) in verticalCopies) {
            val l = PolygonViewHelper.Line()
            l.calculateLine(start, end)
            this.verticalLines.add(l)
        }

        updateEdges()
        recolorLinesOnNewPolygonValue()
        invalidate()
    }

    /**
     * Despite the name, this is the average of the four corners, used as the centre for sorting by
     * angle.
     */
    private fun calculateMedian() {
        medianX = 0.0f
        medianY = 0.0f
        for (i in 0 until CORNERS_COUNT) {
            medianX += corners[i].x
            medianY += corners[i].y
        }
        medianX /= CORNERS_COUNT.toFloat()
        medianY /= CORNERS_COUNT.toFloat()
    }

    /**
     * Set rotation of the view WITHOUT animation
     */
    override fun setRotation(rotation: Float) {
        rotateInternalTo(rotation, false)
    }

    fun rotateClockwise() {
        // Avoid rotating more than 1 time.
        rotateInternalTo(lastTargetRotation + 90, true)
    }

    fun rotateCounterClockwise() {
        // Avoid rotating more than 1 time.
        rotateInternalTo(lastTargetRotation - 90, true)
    }

    /**
     * Set rotation of the view INCLUDING animation
     */
    fun setRotationAnimated(rotation: Float) {
        rotateInternalTo(rotation, true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Recalculate image scale and offsets
        onImageSizeUpdated()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Convert Drawables to Bitmaps
        if (cornerDrawable != null) {
            // Bitmaps are made on attach because detach recycles them. Reattaching makes fresh
            // ones.
            cornerBitmap = BitmapUtils.drawableToBitmap(cornerDrawable!!)
        }
        if (edgeDrawable != null) {
            edgeBitmap = BitmapUtils.drawableToBitmap(edgeDrawable!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clear all bitmaps to free memory
        cornerBitmap?.recycle()
        edgeBitmap?.recycle()

        // Clear animation listeners
        editPolygonAnimationEndListener = null
        editPolygonDragListener = null
    }

    @Suppress("ComplexMethod", "NestedBlockDepth")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are still used up so they do not reach views below, even when dragging is off.
        if (!isPointsDraggable) {
            // consume the event without dragging
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hit box the size of the handle, centered on the touch, in polygon coordinates.
                // Corners are checked before edge handles, so a corner wins when the two overlap.
                val halfHandleSize = (handleSize shr 1).toFloat()
                touchRect[event.x - offsetX - halfHandleSize, event.y - offsetY - halfHandleSize, event.x - offsetX + halfHandleSize] =
                    event.y - offsetY + halfHandleSize
                for (cornerPoint in corners) {
                    // If touch event occurred on one of the corners
                    if (touchRect.contains(cornerPoint.x, cornerPoint.y)) {
                        selectedCorner = cornerPoint
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }
                for (edge in edges) {
                    // If touch event occurred on one of the angles of polygon's sides
                    if (touchRect.contains(edge.handle.x, edge.handle.y)) {
                        selectedEdge = edge
                        edge.prevX = event.x
                        edge.prevY = event.y
                        // The neighbouring sides are frozen when the drag starts. The moved edge
                        // is then cut against these fixed lines, so its end points slide along the
                        // adjacent sides.
                        edge.lineA.calculateLine(edge.pointA, edge.pointFarA)
                        edge.lineB.calculateLine(edge.pointB, edge.pointFarB)
                        finger.set(edge.handle)
                        invalidate()
                        editPolygonDragStateListener?.onPolygonDragStateChanged(true)
                        return true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Only one of corner or edge is ever selected. The corner branch runs first, and
                // the edge branch runs only when no corner is held.
                selectedCorner?.let { corner ->
                    corner[event.x - offsetX] = event.y - offsetY
                    keepInsideView(corner)
                    ensureNoPolygonIntersection()
                    invalidate()
                } ?: selectedEdge?.let { edge ->

                    // Get point where finger is.
                    val fingerDx = event.x - edge.prevX
                    val fingerDy = event.y - edge.prevY
                    // The finger is followed on its own, starting from the handle, instead of
                    // being read from the edge. That way snapping to a line does not lose the real
                    // finger position.
                    finger.offset(fingerDx, fingerDy)

                    // Save current position of edge line
                    tmpPointA.set(edge.pointA)
                    tmpPointB.set(edge.pointB)

                    // Get nearest line
                    val (closestLine, distance) = findClosestEdge(edge, finger)
                    // Snaps only when a detected line of the same orientation is closer to the
                    // finger than magneticLineTreshold. With no lines the distance stays
                    // Double.MAX_VALUE and nothing snaps.
                    if (closestLine != null && distance < magneticLineTreshold) {
                        // If lines were near enough - snap the edge to the line
                        edge.pointA.set(closestLine.start)
                        edge.pointB.set(closestLine.end)
                        edge.isDetectedLine = true
                    } else {
                        // Otherwise move line controlled by finger and it's opposite corners
                        edge.isDetectedLine = false
                        // The edge is moved by how far the finger is from the handle, not by the
                        // raw event delta. After leaving a snapped line, the edge jumps back under
                        // the finger.
                        val dx = finger.x - edge.handle.x
                        val dy = finger.y - edge.handle.y
                        edge.pointA.offset(dx, dy)
                        edge.pointB.offset(dx, dy)
                    }

                    // Move edges of polygon as well as line is going to be moved.
                    edge.edgeLine.calculateLine(edge.pointA, edge.pointB)
                    // The intersection is NaN when the moved edge runs parallel to a neighbouring
                    // side. The edge is then put back and the event is not consumed, so no corner
                    // becomes NaN.
                    val forLineA = edge.edgeLine.getIntersectionPoint(edge.lineA)
                    if (forLineA.x.isNaN() || forLineA.y.isNaN()) {
                        restoreSelectedEdge()
                        return false
                    }
                    edge.pointA.set(forLineA)
                    val forLineB = edge.edgeLine.getIntersectionPoint(edge.lineB)
                    if (forLineB.x.isNaN() || forLineB.y.isNaN()) {
                        restoreSelectedEdge()
                        return false
                    }
                    edge.pointB.set(forLineB)
                    keepInsideView(edge.pointA)
                    keepInsideView(edge.pointB)
                    // The previous position is updated only after a valid move. After a rejected
                    // move the next delta still counts from the last good event.
                    edge.prevX = event.x
                    edge.prevY = event.y
                    invalidate()
                }
                checkPolygonSelection()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedCorner = null
                selectedEdge = null
                magnifierView?.eraseMagnifier()
                editPolygonDragStateListener?.onPolygonDragStateChanged(false)
                applySystemGestureExclusions()
                invalidate()
                return true
            }
            else -> return super.onTouchEvent(event)
        }
        return false
    }

    @Suppress("NestedBlockDepth")
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        checkWhetherImageSizeUpdated()
        if (_polygon.isEmpty()) {
            return
        }

        canvas.save()
        canvas.translate(offsetX, offsetY)

        // Draw polygon sides
        for (edge in edges) {
            canvas.drawLine(
                edge.pointA.x,
                edge.pointA.y,
                edge.pointB.x,
                edge.pointB.y,
                if (edge.isDetectedLine) paintOnLine else paint
            )
        }

        // Draw handles
        if (selectedCorner != null) {
            drawHandle(canvas, selectedCorner!!, cornerBitmap, 0f)
            canvas.save()
            canvas.translate(-offsetX, -offsetY)
            if (magnifierView != null) {
                // The magnifier is given the corner as a fraction of the image area. Dividing by
                // width - 2*offsetX turns pixel coordinates into the 0..1 range.
                val magnifierXPercent = selectedCorner!!.x / (width - 2 * offsetX)
                val magnifierYPercent = selectedCorner!!.y / (height - 2 * offsetY)
                val magnifierPointerPercent = PointF(magnifierXPercent, magnifierYPercent)
                magnifierView!!.drawMagnifier(magnifierPointerPercent)
            }
            canvas.restore()
        } else if (selectedEdge != null) {
            val handle = selectedEdge!!.handle
            drawHandle(canvas, handle, edgeBitmap, selectedEdge!!.angleInDegrees)
        } else {
            // Draw polygon sides' handles
            for (edge in edges) {
                drawHandle(canvas, edge.handle, edgeBitmap, edge.angleInDegrees)
            }
            // Draw corners' handles
            for (corner in corners) {
                drawHandle(canvas, corner, cornerBitmap, 0f)
            }
        }
        canvas.restore()
    }

    private fun drawHandle(canvas: Canvas, center: PointF, handleBitmap: Bitmap?, rotation: Float) {
        if (handleBitmap != null) {
            canvas.save()

            if (rotation != 0f) {
                canvas.rotate(rotation, center.x, center.y)
            }

            // Undoes the scale the view gets from rotation, so handle bitmaps keep the same size
            // on screen in every orientation.
            val scaleHandlers = 1 / getRotationScale(this.rotation, 0f)
            canvas.scale(scaleHandlers, scaleHandlers, center.x, center.y)
            canvas.drawBitmap(
                handleBitmap,
                center.x - (handleBitmap.width shr 1),
                center.y - (handleBitmap.height shr 1),
                handlePaint
            )

            canvas.restore()
        }
    }

    /**
     * Clamps [point] to the area of the view that shows the image.
     */
    private fun keepInsideView(point: PointF) {
        // The bounds are the image area, not the whole view, because the polygon coordinates are
        // measured from the offset.
        point.set(
            point.x.coerceIn(0f, width - offsetX * 2),
            point.y.coerceIn(0f, height - 2 * offsetY)
        )
    }

    @Suppress("LongMethod", "ComplexMethod", "ReturnCount", "NestedBlockDepth", "UNCHECKED_CAST")
    private fun ensureNoPolygonIntersection() {
        calculateMedian()
        if (ensureCornersOrder()) {
            ensureEdgesOrder()
        }
    }

    private fun ensureCornersOrder(): Boolean {
        // Adds all four corners and then removes all four, which leaves the queue empty for the
        // next call. The same PointF objects are put back into corners, so selectedCorner still
        // points at the corner being dragged.
        pointsQueue += corners
        var orderChanged = false
        for (i in 0 until CORNERS_COUNT) {
            val point = pointsQueue.remove()
            // Compares by reference on purpose: a change is reported only when the order changed.
            // When that happens the edges must be rebuilt.
            if (point != corners[i]) {
                orderChanged = true
            }
            corners[i] = point
        }
        return orderChanged
    }

    private fun ensureEdgesOrder() {
        var i = 0
        while (i < CORNERS_COUNT) {
            val edge = edges[i]
            // Edge i runs from corner i to i+1. Its far points are the two corners before it (i-1
            // and i-2), and they give the neighbouring side lines that the edge slides along. For
            // i = 0 those are corners 3 and 2.
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + CORNERS_COUNT - 1) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + CORNERS_COUNT - 2) % CORNERS_COUNT]
            i++
        }
    }

    /**
     * After each point is updated we should recalculate which edges lie on detected lines
     * and update views accordingly
     *
     * @see .checkPolygonSelection
     */
    private fun recolorLinesOnNewPolygonValue() {
        for (edge in edges) {
            val (closestLine, distance) = findClosestEdge(edge, edge.handle)
            edge.isDetectedLine = closestLine != null && distance < magneticLineTreshold
        }
    }

    /**
     * Checks whether the polygon matches the full polygon and notifies
     * [editPolygonDragListener] when that state changes.
     *
     * @see .recolorLinesOnNewPolygonValue
     */
    private fun checkPolygonSelection() {
        // Counts as the full polygon when every full-polygon corner has some polygon point within
        // 0.01 on both axes, in relative units. The order of the points does not matter.
        val detectedPolygon = PolygonHelper.getFullPolygon()
        var newState = true
        outer@ for (detectedPoint in detectedPolygon) {
            for (point in polygon) {
                if (Math.abs(detectedPoint.x - point.x) < FULL_POLYGON_THRESHOLD && Math.abs(detectedPoint.y - point.y) < FULL_POLYGON_THRESHOLD) continue@outer
            }

            // If a point in a detected polygon is missing in the selected polygon
            newState = false
            break
        }

        // Only react on state change
        if (fullPolygonSelected != newState) {
            editPolygonDragListener?.onPolygonSelectedStateChanged(newState)
            fullPolygonSelected = newState
        }
    }

    /**
     * Excludes the handle areas from system gestures (Android 10+ is required).
     */
    private fun applySystemGestureExclusions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Horizontal edges are left out of the exclusion list, since the system back gesture
            // comes from the left and right edges. Their handles sit mid-width.
            val edgeRects = edges.filterNot { it.isHorizontal }.map { calculateExclusionRectForPoint(it.handle) }
            val cornerRects = corners.map { calculateExclusionRectForPoint(it) }
            systemGestureExclusionRects = (cornerRects + edgeRects)
        }
    }

    /**
     * Compute the exclusion rect from a [point] on screen where no "backwards/forward" gesture shall be accepted.
     */
    private fun calculateExclusionRectForPoint(point: PointF): Rect {
        // Rects are moved into view coordinates by the offset and clamped to the view, because the
        // platform expects rects inside the view.
        val halfHandleSize = handleSize / 2
        return Rect(
            (point.x - halfHandleSize + offsetX).toInt().coerceIn(0, width),
            (point.y - halfHandleSize + offsetY).toInt().coerceIn(0, height),
            (point.x + halfHandleSize + offsetX).toInt().coerceIn(0, width),
            (point.y + halfHandleSize + offsetY).toInt().coerceIn(0, height)
        )
    }

    /**
     * Method syncs previous information and state with current state of image
     * Including its content width and height
     *
     * Important: _polygon info is based on actual values and imageSize
     */
    private fun checkWhetherImageSizeUpdated() {
        val imageDrawable = imageView.drawable ?: return
        // Runs while drawing, so a new bitmap with different dimensions refits scale and offsets
        // before the polygon is drawn.
        if (imageDrawable.intrinsicWidth != lastKnownImageWidth ||
            imageDrawable.intrinsicHeight != lastKnownImageHeight
        ) {
            lastKnownImageWidth = imageDrawable.intrinsicWidth
            lastKnownImageHeight = imageDrawable.intrinsicHeight
            onImageSizeUpdated()
        }
    }

    /**
     * Method is called each time we detect that [.imageView] size has been changed
     *
     * Calculates scaling and offset parameters for polygon corners and edges.
     */
    private fun onImageSizeUpdated() {
        val imageDrawable = imageView.drawable ?: return
        offsetX = 0f
        offsetY = 0f

        // Calculate scaling...
        imageView.imageMatrix.getValues(imageMatrix)
        val imageWidth = imageDrawable.intrinsicWidth
        val imageHeight = imageDrawable.intrinsicHeight
        // The scale the view already has is part of the rect, so the fit is worked out in unscaled
        // view pixels. Both fits are then multiplied back by scaleX and scaleY.
        val scaleRectTmp =
            RectF(0f, 0f, scaleX * imageWidth.toFloat(), scaleY * imageHeight.toFloat())

        scalePortrait = ViewUtils.fitRectToView(this, 0f, scaleRectTmp) * scaleX
        scaleLandscape = ViewUtils.fitRectToView(this, 90f, scaleRectTmp) * scaleY

        // Calculate offset. Use scale portrait, because offset required only for matching portrait scale only.
        if (scalePortrait * imageWidth.toFloat() < width) {
            offsetX = ((width - (
                    imageWidth.toFloat() * scalePortrait).toInt()) shr 1).toFloat()
        }
        if (scalePortrait * imageHeight.toFloat() < height) {
            offsetY = ((height - (
                    imageHeight.toFloat() * scalePortrait).toInt()) shr 1).toFloat()
        }

        polygonHelper.setImageSize(
            Math.ceil(imageWidth * scalePortrait.toDouble()).toInt(),
            Math.ceil(imageHeight * scalePortrait.toDouble()).toInt()
        )

        // Scale is used to set normal size when rotation step is changed.
        scaleLandscape /= scalePortrait
        scalePortrait = 1F

        // Apply some scale not only to [.imageView], but to this view also.
        if ((rotation / 90 % 2).absoluteValue == 1f) {
            scaleX = scaleLandscape
            scaleY = scaleLandscape
        }

        // Update representation of relative points of corners in polygon and represented in [.corners] drawing polygon.
        if (_polygon.isNotEmpty()) {
            polygonHelper.getDrawingPolygon(_polygon, corners)
        }
    }

    /**
     * Restores the selected edge to its position saved before the current move,
     * used when the moved edge has no valid intersection with its neighbouring edges.
     */
    private fun restoreSelectedEdge() {
        // Points are restored in place, so corners that share these objects go back too.
        selectedEdge?.run {
            pointA.set(tmpPointA)
            pointB.set(tmpPointB)
            edgeLine.calculateLine(pointA, pointB)
        }
    }

    private fun updateEdges() {
        edges.clear()

        for (i in 0 until corners.size) {
            val edge = PolygonViewHelper.Edge()
            edge.pointA = corners[i]
            edge.pointB = corners[(i + 1) % CORNERS_COUNT]
            edge.pointFarA = corners[(i + CORNERS_COUNT - 1) % CORNERS_COUNT]
            edge.pointFarB = corners[(i + CORNERS_COUNT - 2) % CORNERS_COUNT]
            this.edges.add(edge)
        }
    }

    /**
     * There are 2 possible rotations scales: [.scalePortrait] and [.scaleLandscape].
     *
     * [.scalePortrait] - used for portrait mode or most upright orientation.
     * [.scaleLandscape] - used for landscape modes or any other upright orientation.
     *
     * [.scaleLandscape] is set in [.onImageSizeUpdated].
     */
    private fun getRotationScale(currentRotation: Float, rotateBy: Float): Float {
        // Takes the absolute value after %, so -90 and 270 both count as landscape. The check for
        // an exact whole even multiple of 90 means any angle that is not a right angle (say 45)
        // uses scaleLandscape.
        val targetAngles = ((currentRotation + rotateBy) % FULL_CIRCLE).absoluteValue
        return if (targetAngles / 90 % 2 == 0f) scalePortrait else scaleLandscape
    }

    /**
     * Rotates the view to [targetDegree], optionally animated.
     */
    private fun rotateInternalTo(targetDegree: Float, animate: Boolean = true) {
        // Kotlin's % keeps the sign of the left side, so 450 becomes 90 and -450 becomes -90. The
        // target always stays within (-360, 360).
        val targetDegreeMod = targetDegree % FULL_CIRCLE
        val rotateBy: Float = targetDegreeMod - rotation
        val targetScale = getRotationScale(rotation, rotateBy)

        //  Prevent from rotating once again
        lastTargetRotation = targetDegreeMod

        animator?.cancel()

        if (animate) {
            // Prevent from extra rotation (animation)
            if (targetDegree >= FULL_CIRCLE) {
                super.setRotation(rotation - FULL_CIRCLE)
            }
            if (targetDegree <= -FULL_CIRCLE) {
                super.setRotation(rotation + FULL_CIRCLE)
            }

            animator = animate().rotation(targetDegreeMod).scaleX(targetScale).scaleY(targetScale)
                .setListener(object : ViewUtils.DefaultAnimationListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Clean ViewPropertyAnimator reference
                        animator = null

                        // Rotate pointer in magnifier
                        magnifierView?.setImageRotation(rotation)

                        // Send event that animation has been finished
                        editPolygonAnimationEndListener?.onAnimationEnded()
                        invalidate()
                    }
                })
            animator!!.start()
        } else {
            magnifierView?.setImageRotation(targetDegreeMod)
            scaleX = targetScale
            scaleY = targetScale
            invalidate()
            super.setRotation(targetDegreeMod)
        }
    }

    /**
     * Helper for easy access to private polygon.
     */
    val polygon: List<PointF>
        get() {
            // The relative polygon is filled in again from the drawing corners each time it is
            // read, so it reflects any drag in progress.
            if (corners.isNotEmpty() && _polygon.isNotEmpty()) {
                polygonHelper.getPolygonFromDrawingPolygon(corners, _polygon)
            }
            return _polygon
        }

    private fun findClosestEdge(
        currentEdge: PolygonViewHelper.Edge,
        finger: PointF
    ): Pair<Line2D?, Double> {
        var targetLine: Line2D? = null
        var minDistance = Double.MAX_VALUE
        if (currentEdge.isHorizontal) {
            horizontalLines.forEachIndexed { i, edge ->
                val distance = edge.getDistanceToPoint(finger)
                if (distance < minDistance) {
                    minDistance = distance
                    targetLine = horizontalLines2D[i]
                }
            }
        } else {
            verticalLines.forEachIndexed { i, edge ->
                val distance = edge.getDistanceToPoint(finger)
                if (distance < minDistance) {
                    minDistance = distance
                    targetLine = verticalLines2D[i]
                }
            }
        }

        return Pair(
            targetLine,
            minDistance
        )
    }

    /**
     * Set the magnifier custom view that shows the area around the selected corner
     */
    fun setMagnifier(magnifierView: MagnifierView?) {
        this.magnifierView = magnifierView
        invalidate()
    }

    /**
     * Listener for drag state changes of the handles.
     */
    fun interface EditPolygonDragStateListener {

        fun onPolygonDragStateChanged(isDragging: Boolean)
    }

    fun interface EditPolygonDragListener {
        /**
         * Triggered when the selected polygon points shrinks or fits the whole frame.
         */
        fun onPolygonSelectedStateChanged(isFullPolygonSelected: Boolean)
    }

    /**
     * Listener for the end of a rotation animation.
     */
    fun interface EditPolygonAnimationEndListener {

        /**
         * Called when the rotation animation has ended.
         */
        fun onAnimationEnded()
    }

    companion object {

        private const val GESTURE_EXCLUSION_OFFSET = 360
        private const val FULL_POLYGON_THRESHOLD = 0.01

        private const val FULL_CIRCLE = 360
        private const val CORNERS_COUNT = 4

        /**
         * Default polygon covering the whole image, in relative coordinates.
         */
        @JvmStatic
        val defaultPolygon: List<PointF>
            get() = object : ArrayList<PointF>() {
                init {
                    add(PointF(0f, 0f))
                    add(PointF(1f, 0f))
                    add(PointF(1f, 1f))
                    add(PointF(0f, 1f))
                }
            }
    }
}
