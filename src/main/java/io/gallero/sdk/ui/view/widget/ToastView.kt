/*
 * Shows a text message for a fixed time, then hides itself by posting a delayed runnable on the
 * view. Colors come from the ToastView styleable attributes, with resource defaults, and can be
 * changed later. The view starts hidden and becomes visible only through showToast.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.R

class ToastView( context: Context,attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * This block must stay above the textView declaration. Property initializers and init blocks
     * run in declaration order, so findViewById needs the layout to be inflated first.
     */
    init {
        View.inflate(context, R.layout.gallero_sdk_view_toast, this)
    }

    enum class Duration {
        SHORT,
        LONG
    }

    private val textView: TextView = findViewById(R.id.gallero_sdk_view_toast_text)
    private var hideViewRunnable = Runnable { visibility = GONE }

    init {
        textView.setBackgroundResource(R.drawable.camera_hint_bg)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToastView)
        try {
            val backgroundColor = typedArray.getColor(R.styleable.ToastView_toast_text_background, ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color))
            val textColor = typedArray.getColor(R.styleable.ToastView_toast_text_color, ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary))
            textView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            textView.setTextColor(textColor)
        } finally {
            typedArray.recycle()
        }

        // By default, hide the view:
        visibility = GONE
    }

    fun showToast(text: String, duration: Duration) {
        textView.text = text
        visibility = VISIBLE
        // The pending hide is cancelled first, so a second call restarts the timer. For example, a
        // SHORT toast shown at 0 ms and again at 3000 ms stays visible until 7000 ms.
        removeCallbacks(hideViewRunnable)
        val delayMillis = when (duration) {
            Duration.SHORT -> DURATION_SHORT
            Duration.LONG -> DURATION_LONG
        }
        postDelayed(hideViewRunnable, delayMillis)
    }

    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    fun setToastBackgroundColor(@ColorInt color: Int) {
        textView.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending hide so that it does not run after the view has left the window.
        removeCallbacks(hideViewRunnable)
    }

    companion object {
        const val DURATION_SHORT: Long = 4000
        const val DURATION_LONG: Long = 7000
    }
}
