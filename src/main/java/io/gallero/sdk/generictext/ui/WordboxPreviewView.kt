package io.gallero.sdk.generictext.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import io.gallero.sdk.generic_text.R
import io.gallero.sdk.generictext.GenericTextWordBox
import io.gallero.sdk.ui.BasePolygonView

class WordboxPreviewView : View, BasePolygonView {

    var frameWidth: Int = 0
    var frameHeight: Int = 0
    var frameOrientation: Int = 0
    private var cornerRadius: Float = 0f

    private var words: List<GenericTextWordBox> = listOf()
    private var paint: Paint = TextPaint()
    private val scaledRect = RectF()
    private val normalizedRect = RectF()

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        cornerRadius = resources.getDimension(R.dimen.wordbox_rounded_corner_radius)
        paint.color = Color.CYAN // some initial value
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
    }

    /**
     * Word rects arrive in frame pixels; they are scaled to 0..1 of the frame, then multiplied by
     * the view size. For example, left 320 in a 640 px frame becomes 0.5, and then 540 in a 1080
     * px wide view.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            words.forEach { word ->
                val normalizedRect = normalizeRect(word.boundingRect, frameWidth, frameHeight, frameOrientation)
                // Alpha is set per word on the shared paint, so each box's opacity depends on its
                // own confidence.
                paint.alpha = confidenceToAlpha(word.confidenceValue)
                scaledRect.left = normalizedRect.left * width
                scaledRect.top = normalizedRect.top * height
                scaledRect.right = normalizedRect.right * width
                scaledRect.bottom = normalizedRect.bottom * height
                it.drawRoundRect(scaledRect, cornerRadius, cornerRadius, paint)
            }
        }
    }

    fun setColor(@ColorInt strokeColor: Int) {
        paint.color = strokeColor
        invalidate()
    }

    /**
     * Important: This redraws the word boxes inside this view.
     * Also the frame width, height, and orientation must
     * be set for the correct normalization of the rects
     * to the size of the view.
     */
    fun updateCharacters(list: List<GenericTextWordBox>) {
        this.words = list
        invalidate()
    }

    /**
     * Returns the shared normalizedRect field, which the next call overwrites. Zero frame sizes
     * give infinite or NaN coordinates, so the frame width and height must be set before drawing.
     */
    private fun normalizeRect(resultRect: Rect, width: Int, height: Int, orientation: Int): RectF {
        // Orientations 90 and 270 swap the frame's width and height.
        val correctWidth = if (UPRIGHT_ORIENTATIONS.contains(orientation)) width else height
        val correctHeight = if (UPRIGHT_ORIENTATIONS.contains(orientation)) height else width
        normalizedRect.left = resultRect.left.toFloat() / correctWidth
        normalizedRect.top = resultRect.top.toFloat() / correctHeight
        normalizedRect.right = resultRect.right.toFloat() / correctWidth
        normalizedRect.bottom = resultRect.bottom.toFloat() / correctHeight
        return normalizedRect
    }

    /**
     * Word boxes are drawn more opaque for higher confidence results.
     * low confidence is fully transparent and 100% confidence has an alpha
     * of about 50.
     */
    private fun confidenceToAlpha(confidence: Double) =
        (((confidence * confidence) / CONFIDENCE_SCALE) * MAX_ALPHA).toInt()

    companion object {
        private const val MAX_ALPHA = 50
        private const val CONFIDENCE_SCALE = 10000

        // Orientations 90 degrees and 270 degrees need
        // to be treated differently than those without rotation.
        private val UPRIGHT_ORIENTATIONS = listOf(0, 180)
    }
}
