/*
 * Keeps a checked flag in its drawable state and recolours its image from an optional
 * ColorStateList on every drawable state change. setChecked refreshes the state,
 * drawableStateChanged picks the colour for the new state, and setColorFilter stores the list and
 * applies it at once.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

/**
 * An image button with a checked state, tinted from a colour state list that follows it.
 */
class CheckableImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs), Checkable {

    private var checked = false
    private var tint: ColorStateList? = null

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one slot for state_checked, which is merged in only while checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        }
        return state
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateTintColor()
    }

    fun setColorFilter(tint: ColorStateList?) {
        this.tint = tint
        updateTintColor()
    }

    private fun updateTintColor() {
        // Without a tint list nothing is applied, and a state the list does not cover gives colour
        // 0.
        tint?.run { setColorFilter(getColorForState(drawableState, 0)) }
    }
}
