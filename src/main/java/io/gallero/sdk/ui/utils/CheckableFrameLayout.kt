/*
 * Keeps a checked flag, adds state_checked to its drawable state while the flag is set, and pushes
 * each change to its direct children that are Checkable, so a selector background and checkable
 * children follow one state.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.FrameLayout

/**
 * A FrameLayout with a checked state that its drawables and children can show.
 */
class CheckableFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), Checkable {

    private var checked = false

    override fun setChecked(checked: Boolean) {
        // Setting the same value returns early, so neither the drawable state nor the children are
        // touched.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            for (i in 0 until childCount) {
                (getChildAt(i) as? Checkable)?.isChecked = checked
            }
        }
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE)
        }
        return state
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
