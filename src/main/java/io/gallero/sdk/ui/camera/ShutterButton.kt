/*
 * A round shutter control holding two alternative buttons: a manual one and an auto one made of
 * two images that spin in opposite directions. The mode picks which button is shown. Styled XML
 * attributes set the initial mode, the colors and the manual image. Rotation runs only between
 * startAnimations (also called by showAutoButton) and stopAnimations, showManualButton or
 * detachment. On Lollipop and above the view's outline is kept as an oval matching its size.
 */
package io.gallero.sdk.ui.camera

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import io.gallero.sdk.common.R

/**
 * Only an XML-style constructor with a non-null AttributeSet exists.
 */
class ShutterButton : FrameLayout {
    private val autoOuterView: ImageView
    private val autoInnerView: ImageView
    private val manualView: ImageView
    private val autoButton: View
    private val manualButton: View

    private val innerAnimator: ObjectAnimator
    private val outerAnimator: ObjectAnimator

    private var mode: Mode = defaultMode

    /**
     * Durations in milliseconds for one full turn: 3.6 s for the outer image, 2.5 s for the inner
     * one.
     */
    companion object {
        @Deprecated("")
        private const val outerRotationDuration = 3600
        @Deprecated("")
        private const val innerRotationDuration = 2500
        @Deprecated("")
        private val defaultMode = Mode.Auto
    }

    /**
     * attrValue is the integer stored in the shutterButtonDefaultMode attribute.
     */
    enum class Mode(val attrValue: Int) {

        Auto(0), Manual(1);
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attaching to this makes the inflated children direct children of this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.shutter_button, this, true)

        autoOuterView = findViewById(R.id.take_picture_auto_outer)
        autoInnerView = findViewById(R.id.take_picture_auto_inner)
        manualView = findViewById(R.id.take_picture_manual)
        autoButton = findViewById(R.id.takePictureAutoBtn)
        manualButton = findViewById(R.id.takePictureManualBtn)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ShutterButton, 0, 0)

        try {
            // Load all custom attributes
            val manualImage = typedArray.getDrawable(R.styleable.ShutterButton_shutterButtonManualImage)
            if (manualImage != null) {
                setManualButtonDrawable(manualImage)
            }

            // Zero serves as the "not set" marker, so an explicit fully transparent color
            // (0x00000000) in XML is ignored and the layout's own color is kept.
            val manualOuterColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonManualOuterColor, 0)
            if (manualOuterColor != 0) {
                setShutterButtonManualOuterColor(manualOuterColor)
            }

            val manualInnerColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonManualInnerColor, 0)
            if (manualInnerColor != 0) {
                setShutterButtonManualInnerColor(manualInnerColor)
            }

            val outerColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonAutoOuterColor, 0)
            if (outerColor != 0) {
                setShutterButtonAutoOuterColor(outerColor)
            }

            val innerColor = typedArray.getColor(R.styleable.ShutterButton_shutterButtonAutoInnerColor, 0)
            if (innerColor != 0) {
                setShutterButtonAutoInnerColor(innerColor)
            }

            // find mode
            val mode = typedArray.getInt(R.styleable.ShutterButton_shutterButtonDefaultMode, defaultMode.attrValue)
            // An unknown value falls back to the default; for example, 5 matches neither 0 nor 1
            // and gives Auto.
            this@ShutterButton.mode = Mode.values().find { it.attrValue == mode } ?: defaultMode

            // This touches only the two buttons, so it works before the animators are assigned;
            // the auto images do not start spinning here even in Auto mode.
            updateButtonVisibility()
        } finally {
            // Recycle typed array for use later
            typedArray.recycle()
        }

        // Inner goes 0 to 360 and outer 360 to 0, so they turn in opposite directions. The linear
        // interpolator with RESTART gives a steady spin with no easing at each loop.
        innerAnimator = ObjectAnimator.ofFloat(autoInnerView, "rotation", 0f, 360f)
        innerAnimator.repeatCount = ObjectAnimator.INFINITE
        innerAnimator.repeatMode = ValueAnimator.RESTART
        innerAnimator.duration = innerRotationDuration.toLong()
        innerAnimator.interpolator = LinearInterpolator()

        outerAnimator = ObjectAnimator.ofFloat(autoOuterView, "rotation", 360f, 0f)
        outerAnimator.repeatCount = ObjectAnimator.INFINITE
        outerAnimator.repeatMode = ValueAnimator.RESTART
        outerAnimator.duration = outerRotationDuration.toLong()
        outerAnimator.interpolator = LinearInterpolator()
    }

    fun startAnimations() {
        innerAnimator.start()
        outerAnimator.start()
    }

    fun stopAnimations() {
        // cancel leaves each image at its current angle; the next start begins again from the
        // animator's first value.
        innerAnimator.cancel()
        outerAnimator.cancel()
    }

    fun updateButtonVisibility() {
        when (mode) {
            Mode.Manual -> {
                manualButton.visibility = View.VISIBLE
                autoButton.visibility = View.GONE
            }
            Mode.Auto -> {
                manualButton.visibility = View.GONE
                autoButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (innerAnimator.isRunning) {
            innerAnimator.cancel()
        }

        if (outerAnimator.isRunning) {
            outerAnimator.cancel()
        }
    }

    /**
     * The outline that will be used if it is Lollipop or above.
     */
    inner class ShutterOutline(
        var width: Int,
        var height: Int
    ) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, width, height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any other provider, including the default one, is replaced once. Later size changes
            // only update the stored width and height.
            if (outlineProvider == null || outlineProvider !is ShutterOutline) {
                outlineProvider = ShutterOutline(w, h)
            }
            (outlineProvider as ShutterOutline).width = w
            (outlineProvider as ShutterOutline).height = h
        }
    }

    fun setManualButtonDrawable(drawable: Drawable) {
        manualView.setImageDrawable(drawable)
    }

    fun setShutterButtonAutoInnerColor(color: Int) {
        // The inner color tints both rotating images, while the outer color fills autoButton's
        // background.
        autoOuterView.setColorFilter(color)
        autoInnerView.setColorFilter(color)
    }

    fun setShutterButtonAutoOuterColor(color: Int) {
        // mutate keeps the color change from reaching other drawables that share the same state.
        // The cast throws if the background is not a GradientDrawable.
        val background = (autoButton.background as GradientDrawable).mutate() as GradientDrawable
        background.setColor(color)
    }

    fun setShutterButtonManualInnerColor(color: Int) {
        manualView.setColorFilter(color)
    }

    fun setShutterButtonManualOuterColor(color: Int) {
        val background = (manualButton.background as GradientDrawable).mutate() as GradientDrawable
        background.setColor(color)
    }

    /**
     * Switching to Auto also starts the rotation; showManualButton stops it.
     */
    fun showAutoButton() {
        mode = Mode.Auto
        updateButtonVisibility()
        startAnimations()
    }

    fun showManualButton() {
        mode = Mode.Manual
        updateButtonVisibility()
        stopAnimations()
    }
}
