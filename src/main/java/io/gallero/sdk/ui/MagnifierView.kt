package io.gallero.sdk.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

/**
 * Shows the image of an [EditPolygonImageView] enlarged around the corner the user drags, in a
 * circle, with a cross at the corner.
 */
class MagnifierView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var source: EditPolygonImageView? = null

    /** The dragged corner as a fraction (0..1) of the image's width and height; null hides it. */
    private var pointerPercent: PointF? = null

    private var imageRotation = 0f

    private val clipPath = Path()

    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    /**
     * Takes its picture from [editPolygonImageView] and registers itself there.
     */
    fun setupMagnifier(editPolygonImageView: EditPolygonImageView) {
        source = editPolygonImageView
        editPolygonImageView.setMagnifier(this)
    }

    fun drawMagnifier(pointerPercent: PointF) {
        this.pointerPercent = pointerPercent
        invalidate()
    }

    fun eraseMagnifier() {
        pointerPercent = null
        invalidate()
    }

    /**
     * The rotation in degrees of the image on screen, so the enlarged area turns with it.
     */
    fun setImageRotation(rotation: Float) {
        imageRotation = rotation
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pointer = pointerPercent ?: return
        // Nothing is drawn until setupMagnifier has run and the source shows a BitmapDrawable.
        val bitmap = (source?.drawable as? BitmapDrawable)?.bitmap ?: return
        val radius = minOf(width, height) / 2f
        if (radius <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        // restore undoes the clip and transforms, so the ring and cross below are drawn unclipped
        // and unrotated.
        canvas.save()
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        // Rotating about the centre leaves the pointer, which the translate below moves to the
        // centre, under the cross.
        canvas.rotate(imageRotation, cx, cy)
        // Twice the size the image has when it fills this view, centred on the pointer.
        val scale = ZOOM * 2 * radius / maxOf(bitmap.width, bitmap.height)
        // Radius 100 and a 1000×500 bitmap give scale 0.4; pointer (0.5, 0.5) shifts by (200, 100)
        // and lands on the centre.
        canvas.translate(cx - pointer.x * bitmap.width * scale, cy - pointer.y * bitmap.height * scale)
        canvas.scale(scale, scale)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.restore()
        // Inset by the stroke width so the ring's stroke stays inside the view.
        canvas.drawCircle(cx, cy, radius - crossPaint.strokeWidth, crossPaint)
        canvas.drawLine(cx - CROSS, cy, cx + CROSS, cy, crossPaint)
        canvas.drawLine(cx, cy - CROSS, cx, cy + CROSS, crossPaint)
    }

    private companion object {
        const val ZOOM = 2f
        const val CROSS = 12f
    }
}
