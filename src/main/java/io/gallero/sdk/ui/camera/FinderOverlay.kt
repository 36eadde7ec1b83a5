package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.ui.AutoSnapProgress
import io.gallero.sdk.ui.IFinderViewController
import kotlin.math.max
import kotlin.math.min

/**
 * Dims the camera preview around a finder rectangle and outlines it. The camera views read the
 * finder from [overlayLeftPadding], [overlayTopPadding], [overlayRightPadding] and
 * [overlayBottomPadding], the distances of the finder from this view's edges.
 *
 * The finder lies in the part of the preview frame that the safe area leaves free, moved in by
 * the finder insets. It takes the fixed finder size if one is set, else the first required
 * aspect ratio, else the whole free area, and is centred in it. Placeholder views can be shown
 * above, inside and below the finder.
 */
open class FinderOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IFinderView, IFinderViewController {

    /**
     * Distance of the finder from the left edge of this view, in pixels.
     */
    var overlayLeftPadding = 0

    /**
     * Distance of the finder from the top edge of this view, in pixels.
     */
    var overlayTopPadding = 0

    /**
     * Distance of the finder from the right edge of this view, in pixels.
     */
    var overlayRightPadding = 0

    /**
     * Distance of the finder from the bottom edge of this view, in pixels.
     */
    var overlayBottomPadding = 0

    /**
     * Colour of the dimmed area around the finder.
     */
    var overlayColor: Int = ContextCompat.getColor(context, R.color.gallero_finder_overlay_color)
        /**
         * The JVM name keeps this generated setter apart from setOverlayColor(Int), which the
         * class also declares for IFinderViewController. Otherwise both would have the same
         * signature.
         */
        @JvmName("setOverlayColorValue")
        set(value) {
            field = value
            // All paints and the finder rect are reapplied together, whichever value changed.
            initPaintAndRect()
            invalidate()
        }

    /**
     * Colour of the finder's outline.
     */
    var strokeColor: Int = ContextCompat.getColor(context, R.color.gallero_finder_stroke_color)
        /**
         * Same JVM name clash as overlayColor, here with setStrokeColor(Int).
         */
        @JvmName("setStrokeColorValue")
        set(value) {
            field = value
            initPaintAndRect()
            invalidate()
        }

    /**
     * Width of the finder's outline in pixels.
     */
    var strokeWidth: Int = resources.getDimensionPixelSize(R.dimen.gallero_finder_stroke_width)
        /**
         * Same clash, here with setStrokeWidth(Int).
         */
        @JvmName("setStrokeWidthValue")
        set(value) {
            field = value
            initPaintAndRect()
            invalidate()
        }

    /**
     * Aspect ratios the finder takes; the first one is used.
     */
    var requiredAspectRatios: List<AspectRatio>?
        get() = aspectRatios
        /**
         * Same clash, here with setRequiredAspectRatios(List).
         */
        @JvmName("setRequiredAspectRatiosValue")
        set(value) {
            aspectRatios = value
            updateFinder()
        }

    /**
     * Kept apart from requiredAspectRatios so that setRequiredAspectRatiosInternal can change it
     * without placing the finder again.
     */
    private var aspectRatios: List<AspectRatio>? = null

    /**
     * Fixed finder width in pixels, 0 when the width follows the aspect ratio or the free area.
     */
    var fixedFinderWidthInPx = 0
        /**
         * Set only through setFixedFinderWidth, which places the finder again.
         */
        private set

    /**
     * Fixed finder height in pixels, 0 when the height follows the aspect ratio or the free area.
     */
    var fixedFinderHeightInPx = 0
        private set

    /**
     * Raw values from setFinderInset. A side may be below the minimum padding until finderInsets
     * applies it.
     */
    private var finderInsetValues = Insets.NONE
    private var finderMinPadding = resources.getDimensionPixelSize(R.dimen.gallero_finder_min_padding)

    /**
     * Insets of the finder inside the free area, at least the finder's minimum padding per side.
     */
    val finderInsets: Insets
        get() = Insets.max(finderInsetValues, Insets.of(finderMinPadding, finderMinPadding, finderMinPadding, finderMinPadding))

    /**
     * Insets of the area that views over the camera cover.
     */
    var safeAreaInsets: Insets = Insets.NONE
        private set

    /**
     * The factor the fixed finder size is scaled by.
     */
    protected open val finderScale: Float
        get() = 1f

    private var previewWidth = 0
    private var previewHeight = 0
    private var previewMode = CameraPreviewMode.FILL_IN

    private val overlayPaint = Paint()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val finderRect = RectF()
    private val outlineRect = RectF()

    private var autoSnapProgressEnabled = true
    private var autoSnapProgressColor = ContextCompat.getColor(context, R.color.gallero_finder_auto_snap_progress_color)
    private var autoSnapProgressWidth =
        resources.getDimensionPixelSize(R.dimen.gallero_finder_auto_snap_progress_stroke_width)
    private val autoSnapProgress = AutoSnapProgress(this)

    private val topPlaceholder = FrameLayout(context)
    private val finderPlaceholder = FrameLayout(context)
    private val bottomPlaceholder = FrameLayout(context)

    init {
        // Without this a FrameLayout skips onDraw, and none of the overlay would be drawn.
        setWillNotDraw(false)
        // Heights stay 0 until resizeContentViews sizes them. The gravities make the top margin
        // count from the top edge and the bottom margin from the bottom edge.
        addView(topPlaceholder, LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP))
        addView(finderPlaceholder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(bottomPlaceholder, LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM))
        initPaintAndRect()
    }

    /**
     * Takes the preview frame size (display orientation) and mode, so that in FIT_IN the finder
     * stays inside the shown frame.
     */
    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, mode: CameraPreviewMode) {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.previewMode = mode
        updateFinder()
    }

    override fun setOverlayColor(colorOverlay: Int) {
        overlayColor = colorOverlay
    }

    /**
     * Shows or hides the overlay; the camera views read no finder from a hidden overlay.
     */
    override fun setFinderEnabled(finderEnabled: Boolean) {
        visibility = if (finderEnabled) View.VISIBLE else View.GONE
    }

    override fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    override fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
    }

    override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        // A null side keeps its current value, so callers can change one side alone.
        finderInsetValues = Insets.of(
            left ?: finderInsetValues.left,
            top ?: finderInsetValues.top,
            right ?: finderInsetValues.right,
            bottom ?: finderInsetValues.bottom
        )
        updateFinder()
    }

    override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        safeAreaInsets = Insets.of(
            left ?: safeAreaInsets.left,
            top ?: safeAreaInsets.top,
            right ?: safeAreaInsets.right,
            bottom ?: safeAreaInsets.bottom
        )
        updateFinder()
    }

    override fun setFinderMinPadding(minPadding: Int) {
        finderMinPadding = minPadding
        updateFinder()
    }

    override fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
        requiredAspectRatios = requiredPageAspectRatios
    }

    /**
     * Keeps [requiredAspectRatios] without moving the finder.
     */
    fun setRequiredAspectRatiosInternal(requiredAspectRatios: List<AspectRatio>) {
        // Takes effect the next time updateFinder runs, e.g. on a size change.
        aspectRatios = requiredAspectRatios
    }

    /**
     * Sets a fixed finder width in pixels; 0 lets the width follow the aspect ratio.
     */
    fun setFixedFinderWidth(width: Int) {
        fixedFinderWidthInPx = width
        updateFinder()
    }

    /**
     * Sets a fixed finder height in pixels; 0 lets the height follow the aspect ratio.
     */
    fun setFixedFinderHeight(height: Int) {
        fixedFinderHeightInPx = height
        updateFinder()
    }

    override fun addFinderPlaceholder(placeholder: View) = setFinderPlaceholder(placeholder)

    override fun addTopPlaceholder(placeholder: View) = setTopPlaceholder(placeholder)

    override fun addBottomPlaceholder(placeholder: View) = setBottomPlaceholder(placeholder)

    /**
     * Shows [view] centred inside the finder, in place of an earlier one.
     */
    fun setFinderPlaceholder(view: View) = placeInto(finderPlaceholder, view)

    /**
     * Shows [view] centred between the top safe area and the finder, in place of an earlier one.
     */
    fun setTopPlaceholder(view: View) = placeInto(topPlaceholder, view)

    /**
     * Shows [view] centred between the finder and the bottom safe area, in place of an earlier one.
     */
    fun setBottomPlaceholder(view: View) = placeInto(bottomPlaceholder, view)

    override fun setAutoSnappingProgressStrokeWidth(strokeWidth: Int) {
        autoSnapProgressWidth = strokeWidth
        initPaintAndRect()
        invalidate()
    }

    override fun setAutoSnappingProgressStrokeColor(color: Int) {
        autoSnapProgressColor = color
        initPaintAndRect()
        invalidate()
    }

    override fun setAutoSnapProgressEnabled(enabled: Boolean) {
        autoSnapProgressEnabled = enabled
        invalidate()
    }

    /**
     * Draws the auto-snapping progress along the finder's outline, full after [ms] milliseconds.
     */
    fun onAutoSnappingIn(ms: Long) = autoSnapProgress.startIn(ms)

    /**
     * Clears the auto-snapping progress.
     */
    fun onAutoSnappingCanceled() = autoSnapProgress.clear()

    /**
     * Clears the auto-snapping progress once the picture is taken.
     */
    fun onAutoSnappingFinished() = autoSnapProgress.clear()

    /**
     * The size of the preview frame as shown in this view: the whole view in FILL_IN, the fitted
     * frame in FIT_IN.
     */
    fun calculatePreviewFrameSize(): Pair<Int, Int> {
        val width = measuredWidth
        val height = measuredHeight
        // In FILL_IN, or without a positive preview size, the whole view counts as the frame.
        if (previewMode != CameraPreviewMode.FIT_IN || previewWidth <= 0 || previewHeight <= 0) {
            return width to height
        }
        // The frame keeps the preview's proportions at the largest scale that fits. E.g. a
        // 1080x1920 view and a 1080x1440 preview give scale min(1.0, 1.33) = 1.0: a 1080x1440
        // frame with 240 px bars above and below.
        val scale = min(width.toDouble() / previewWidth, height.toDouble() / previewHeight)
        return (previewWidth * scale).toInt() to (previewHeight * scale).toInt()
    }

    /**
     * The horizontal and vertical room the finder insets and the safe area take from the preview
     * frame; [leftPadding] and [topPadding] are the bars beside the frame, which the safe area may
     * overlap.
     */
    fun calculateTotalPaddings(leftPadding: Int, topPadding: Int): Pair<Int, Int> {
        val insets = finderInsets
        val width = insets.left + insets.right +
                max(safeAreaInsets.left, leftPadding) + max(safeAreaInsets.right, leftPadding) - 2 * leftPadding
        val height = insets.top + insets.bottom +
                max(safeAreaInsets.top, topPadding) + max(safeAreaInsets.bottom, topPadding) - 2 * topPadding
        return width to height
    }

    /**
     * The largest width and height of [ratio] (width / height) that fit into [targetWidth] x
     * [targetHeight].
     */
    fun calculateTargetSize(ratio: Double, targetHeight: Int, targetWidth: Int): Pair<Int, Int> {
        // Height comes before width in the parameters. E.g. ratio 0.75 in 600x1000: 600 / 0.75 =
        // 800 fits, giving 600x800. In 600x700 the height bounds it, giving 525x700.
        return if (targetWidth / ratio <= targetHeight) {
            targetWidth to (targetWidth / ratio).toInt()
        } else {
            (targetHeight * ratio).toInt() to targetHeight
        }
    }

    /**
     * Places the finder from the current size, preview frame, insets, fixed size and aspect ratio.
     */
    protected fun updateFinder() {
        // Before the first measure there is nothing to place. onSizeChanged runs this again once
        // the size is known.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return
        }
        val (previewFrameWidth, previewFrameHeight) = calculatePreviewFrameSize()
        // Half of the bar around the FIT_IN frame; 0 in FILL_IN, where the frame is the whole
        // view.
        val topPadding = (measuredHeight - previewFrameHeight) / 2
        val leftPadding = (measuredWidth - previewFrameWidth) / 2
        val (totalWidthPaddings, totalHeightPaddings) = calculateTotalPaddings(leftPadding, topPadding)
        // Clamped so that insets larger than the frame leave a zero-sized area, not a negative
        // one.
        val targetWidth = max(0, previewFrameWidth - totalWidthPaddings)
        val targetHeight = max(0, previewFrameHeight - totalHeightPaddings)

        // Width over height, as calculateTargetSize expects. A null or empty list means no ratio.
        val ratio = requiredAspectRatios?.firstOrNull()?.let { it.width / it.height }
        // The scaled size is truncated to whole pixels; 0 still means not fixed.
        val fixedWidth = (fixedFinderWidthInPx * finderScale).toInt()
        val fixedHeight = (fixedFinderHeightInPx * finderScale).toInt()
        // When both sizes are fixed, the ratio is ignored. With one fixed side the other follows
        // the ratio, e.g. a fixed height of 500 and ratio 0.5 give a width of 250. Each side is
        // capped at the free area, so capping can break the ratio.
        val (width, height) = when {
            fixedWidth > 0 && fixedHeight > 0 -> min(fixedWidth, targetWidth) to min(fixedHeight, targetHeight)
            fixedHeight > 0 -> min(fixedHeight, targetHeight).let { h ->
                (if (ratio != null) min((h * ratio).toInt(), targetWidth) else targetWidth) to h
            }
            fixedWidth > 0 -> min(fixedWidth, targetWidth).let { w ->
                w to (if (ratio != null) min((w / ratio).toInt(), targetHeight) else targetHeight)
            }
            ratio != null -> calculateTargetSize(ratio, targetHeight, targetWidth)
            else -> targetWidth to targetHeight
        }

        val insets = finderInsets
        // Each side gets its inset, half of the unused free space and the larger of safe area and
        // bar. E.g. free height 1000, finder height 800, top inset 24, safe area 80 and no bar
        // give 24 + 100 + 80 = 204.
        overlayTopPadding = insets.top + (targetHeight - height) / 2 + max(safeAreaInsets.top, topPadding)
        overlayBottomPadding = insets.bottom + (targetHeight - height) / 2 + max(safeAreaInsets.bottom, topPadding)
        overlayLeftPadding = insets.left + (targetWidth - width) / 2 + max(safeAreaInsets.left, leftPadding)
        overlayRightPadding = insets.right + (targetWidth - width) / 2 + max(safeAreaInsets.right, leftPadding)
        // Must follow the padding update, since the finder rect is built from the paddings.
        initPaintAndRect()
        invalidate()
        resizeContentViews()
    }

    /**
     * Applies the colours and widths to the paints and the overlay paddings to the finder rect.
     */
    fun initPaintAndRect() {
        overlayPaint.color = overlayColor
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth.toFloat()
        progressPaint.color = autoSnapProgressColor
        progressPaint.strokeWidth = autoSnapProgressWidth.toFloat()
        finderRect.set(
            overlayLeftPadding.toFloat(),
            overlayTopPadding.toFloat(),
            (measuredWidth - overlayRightPadding).toFloat(),
            (measuredHeight - overlayBottomPadding).toFloat()
        )
    }

    /**
     * Fits the placeholders to the areas above, inside and below the finder.
     */
    fun resizeContentViews() {
        (topPlaceholder.layoutParams as LayoutParams).apply {
            // The top placeholder spans from below the top safe area down to the finder. E.g.
            // overlay top 300 and safe area 80 give a height of 220; it is 0 when the finder
            // reaches into the safe area.
            topMargin = safeAreaInsets.top
            height = max(0, overlayTopPadding - safeAreaInsets.top)
        }
        (finderPlaceholder.layoutParams as LayoutParams).apply {
            setMargins(overlayLeftPadding, overlayTopPadding, overlayRightPadding, overlayBottomPadding)
        }
        (bottomPlaceholder.layoutParams as LayoutParams).apply {
            bottomMargin = safeAreaInsets.bottom
            height = max(0, overlayBottomPadding - safeAreaInsets.bottom)
        }
        // Called from size changes too, that is during a layout pass: the new layout comes after it.
        post { requestLayout() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFinder()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing to draw before the first measure.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return
        }
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Four bands around the finder, not one layer with a hole. The side bands span only from
        // finder top to bottom, so a translucent colour is never drawn twice.
        canvas.drawRect(0f, 0f, width, finderRect.top, overlayPaint)
        canvas.drawRect(0f, finderRect.bottom, width, height, overlayPaint)
        canvas.drawRect(0f, finderRect.top, finderRect.left, finderRect.bottom, overlayPaint)
        canvas.drawRect(finderRect.right, finderRect.top, width, finderRect.bottom, overlayPaint)

        if (strokeWidth > 0) {
            // The stroke is centred on its path, so widening by half the width puts the whole
            // outline outside the finder. E.g. width 4 covers 0 to 4 px outside it.
            val half = strokeWidth / 2f
            outlineRect.set(finderRect.left - half, finderRect.top - half, finderRect.right + half, finderRect.bottom + half)
            canvas.drawRect(outlineRect, strokePaint)
        }
        if (autoSnapProgressEnabled && autoSnapProgress.isShown) {
            // Centred on the wider of both widths, so the progress stays outside the finder and
            // over the outline band.
            val half = max(strokeWidth, autoSnapProgressWidth) / 2f
            outlineRect.set(finderRect.left - half, finderRect.top - half, finderRect.right + half, finderRect.bottom + half)
            autoSnapProgress.draw(canvas, Path().apply { addRect(outlineRect, Path.Direction.CW) }, progressPaint)
        }
    }

    private fun placeInto(container: FrameLayout, view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        // Each container holds at most one placeholder view.
        container.removeAllViews()
        // The view keeps its own width and height, or WRAP_CONTENT when it has none; the gravity
        // is always CENTER.
        val params = view.layoutParams
        container.addView(
            view,
            LayoutParams(
                params?.width ?: LayoutParams.WRAP_CONTENT,
                params?.height ?: LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }
}
