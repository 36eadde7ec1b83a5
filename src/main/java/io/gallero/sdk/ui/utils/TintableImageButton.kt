/*
 * Applies a ColorStateList as a color filter on an image button, read from the src_tint attribute
 * or set in code. A tint whose colors do not vary by state is applied once when the attributes are
 * read. A stateful tint is applied again on each drawable state change, using the color for the
 * current state.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import io.gallero.sdk.ui.base.R

class TintableImageButton : AppCompatImageButton {

    /**
     * While null, updates leave any existing color filter unchanged.
     */
    private var tint: ColorStateList? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun init(context: Context, attrs: AttributeSet, defStyle: Int) {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.TintableImageButton,
            defStyle,
            0
        ).apply {
            try {
                tint = getColorStateList(R.styleable.TintableImageButton_src_tint)
                tint?.run {
                    // Stateful tints are skipped here because drawableStateChanged applies them.
                    if (!isStateful) {
                        updateTintColor()
                    }
                }
            } finally {
                // Runs in finally so the TypedArray is recycled even if reading throws.
                recycle()
            }
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        tint?.run {
            if (isStateful) {
                updateTintColor()
            }
        }
    }

    /**
     * Applies the tint at once, stateful or not. Passing null stores null but does not clear the
     * current filter.
     */
    fun setColorFilter(tint: ColorStateList?) {
        this.tint = tint
        updateTintColor()
    }

    private fun updateTintColor() {
        // Uses 0 when the list has no color for the current state.
        tint?.run { setColorFilter(getColorForState(drawableState, 0)) }
    }
}
