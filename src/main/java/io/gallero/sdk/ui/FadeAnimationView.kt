/*
 * Pulses its own alpha from 0.2 to 1 and back with one endless animator; the animator field
 * doubles as the running flag, and detaching from the window stops the pulse.
 */
package io.gallero.sdk.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * A dimming layer shown while a picture is processed: it fades in and out until the progress
 * animation stops.
 */
class FadeAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var animator: ObjectAnimator? = null

    /**
     * A background set in XML is kept; otherwise the layer is black at alpha 128 of 255, about
     * half opaque.
     */
    init {
        if (background == null) {
            setBackgroundColor(Color.argb(128, 0, 0, 0))
        }
        visibility = GONE
    }

    fun startProgressAnimation() {
        if (animator != null) return
        visibility = VISIBLE
        animator = ObjectAnimator.ofFloat(this, ALPHA, 0.2f, 1f).apply {
            duration = FADE_DURATION_MS
            // Each 600 ms fade runs back again, so one full pulse takes 1200 ms.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopProgressAnimation() {
        animator?.cancel()
        animator = null
        alpha = 1f
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        stopProgressAnimation()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FADE_DURATION_MS = 600L
    }
}
