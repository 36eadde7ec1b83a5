/*
 * Shows a white flash over its area that fades out on a spring animating alpha, then hides itself.
 * playSelf and cancel post their work to the view's message queue, so callers need not be on the
 * UI thread. The animator is only built on first use.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class SnapFlashView constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * First touched inside a posted runnable, so it is created on the UI thread.
     */
    private val snapAnimator: SpringAnimation by lazy(SnapAnimatorInitializer(this))

    init {
        visibility = View.GONE
        setBackgroundColor(Color.WHITE)
    }

    fun cancel() {
        this.post { snapAnimator.cancel() }
    }

    fun playSelf() {
        this.post {
            // Starts just below full opacity; the spring's final position of 0 pulls alpha down to
            // fully transparent.
            alpha = 0.9f
            visibility = View.VISIBLE
            snapAnimator.animateToFinalPosition(0f)
        }
    }

    private class SnapAnimatorInitializer(private val view: SnapFlashView) : () -> SpringAnimation {
        override fun invoke(): SpringAnimation = SpringAnimation(view, DynamicAnimation.ALPHA, 0f)
                .apply {
                    spring.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                    spring.stiffness = SpringForce.STIFFNESS_LOW
                    addEndListener { animation, canceled, value, velocity ->
                        onSpringEnd(animation, canceled, value, velocity)
                    }
                }

        private fun onSpringEnd(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
            // Hides the view whether the spring finished or was cancelled, so a cancelled flash
            // does not stay on screen.
            view.visibility = View.GONE
            if (!canceled) {
                animation.cancel()
            }
        }
    }
}
