package io.gallero.sdk.ui

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The auto-snapping progress that [view] draws along an outline (the contour, the finder): it
 * grows from nothing to the whole outline in the time left until the snap.
 */
internal class AutoSnapProgress(private val view: View) {

    /**
     * Fraction of the outline reached, 0 to 1; isShown is false at 0.
     */
    private var share = 0f
    private var animator: ValueAnimator? = null

    /** Whether some of the outline is reached, so that there is progress to draw. */
    val isShown: Boolean get() = share > 0f

    /** Starts the progress, full after [ms] milliseconds. */
    fun startIn(ms: Long) {
        // Posted, so startIn and clear run in call order on the view's thread.
        view.post {
            animator?.cancel()
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = ms
                // Linear: with ms 1000, a quarter of the outline is drawn after 250 ms.
                interpolator = LinearInterpolator()
                addUpdateListener {
                    share = it.animatedValue as Float
                    view.invalidate()
                }
                start()
            }
        }
    }

    fun clear() {
        view.post {
            animator?.cancel()
            animator = null
            share = 0f
            view.invalidate()
        }
    }

    /** Draws the part of [outline] that the progress has reached. */
    fun draw(canvas: Canvas, outline: Path, paint: Paint) {
        val measure = PathMeasure(outline, true)
        val progress = Path()
        // A share of 0.25 on an 800 px outline draws its first 200 px.
        measure.getSegment(0f, measure.length * share, progress, true)
        canvas.drawPath(progress, paint)
    }
}
