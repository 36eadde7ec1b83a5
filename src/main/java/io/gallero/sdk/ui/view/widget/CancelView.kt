/*
 * Wraps an inflated layout with a text cancel button and an icon cancel button. setText and
 * setImageDrawableResource each hide the other button. Clicks, caps and colors are passed on to
 * the child buttons rather than handled by the container.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

class CancelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot set to true, so both buttons become children of this FrameLayout
     * as soon as the view is built.
     */
    val binding: GalleroCancelButtonBinding =
        GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var isAllCaps: Boolean
        get() {
            return binding.cancelBtn.isAllCaps
        }
        set(isAllCaps) {
            binding.cancelBtn.isAllCaps = isAllCaps
        }

    /**
     * The listener is wrapped and put on both child buttons, not on the container itself. Passing
     * null still installs the wrappers, which then do nothing when clicked.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        binding.cancelBtn.setOnClickListener { v -> clickListener?.onClick(v) }
        binding.cancelIconBtn.setOnClickListener { v -> clickListener?.onClick(v) }
    }

    /**
     * Returns true only when both children have a listener.
     */
    override fun hasOnClickListeners(): Boolean {
        return binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()
    }

    fun setText(text: String) {
        binding.cancelBtn.text = text
        // An empty string hides the text button as well, so after setText("") neither button is
        // visible.
        binding.cancelBtn.visibility = if (text != "") VISIBLE else GONE
        binding.cancelIconBtn.visibility = GONE
    }

    fun setImageDrawableResource(@DrawableRes res: Int) {
        binding.cancelIconBtn.setImageDrawable(
            ContextCompat.getDrawable(
                binding.cancelBtn.context,
                res
            )
        )
        binding.cancelIconBtn.visibility = VISIBLE
        binding.cancelBtn.visibility = GONE
    }

    fun setColorFilter(iconButtonState: ColorStateList, textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonState)
    }

    fun setColorFilter(iconButtonColor: Int, textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonColor)
    }
}
