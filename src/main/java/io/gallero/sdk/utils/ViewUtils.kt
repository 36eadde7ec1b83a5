/*
 * Static view helpers. fitBitmapToView and fitDrawableToView build a source rect and pass it to
 * fitRectToView, which returns one uniform scale that fits that rect, optionally rotated, inside
 * the view's padded content area. saveViewTransformation and restoreViewTransformation share the
 * six index constants and keep a view's transform as a FloatArray in its tag. postOnPreDraw runs a
 * callback once before the next draw. DefaultAnimationListener reduces end callbacks to a single
 * finish hook, which HardwareLayerAnimationListener uses to restore a view's layer type after an
 * animation.
 */
package io.gallero.sdk.utils

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver

object ViewUtils {

    /**
     * Neutral values for View translation, scale and alpha, plus a fully transparent alpha.
     */
    val TRANSLATION_DEFAULT = 0f

    val SCALE_DEFAULT = 1f

    val ALPHA_DEFAULT = 1f

    val ALPHA_TRANSPARENT = 0f

    /**
     * When onCreateActionMode returns false, Android does not start the action mode, so a view
     * given this callback gets none. Because this is a var, it can be replaced for every user.
     */
    var DISABLED_ACTIONMODE_CALLBACK: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) = Unit

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }
    }

    /**
     * Calculates the max possible size of the region using [imageBounds] in the [view]
     * @param view - view which is container for image
     * @param imageBounds - image size ex. with save image coordinates
     * @return scaleFactor - scale value to scale container changes trigger
     */
    @JvmStatic
    fun fitRectToView(view: View, rotation: Float, imageBounds: RectF): Float {
        // When the view has not been laid out yet, its measured size is used instead. Padding is
        // then removed, so the target rect is the content area.
        val containerViewWidth = if (view.width != 0) view.width else view.measuredWidth
        val containerViewHeight = if (view.height != 0) view.height else view.measuredHeight
        val containerViewRect = RectF(0f, 0f, (containerViewWidth - view.paddingLeft - view.paddingRight).toFloat(), (containerViewHeight - view.paddingBottom - view.paddingTop).toFloat())

        val rotationMatrix = Matrix()
        rotationMatrix.setRotate(rotation, imageBounds.centerX(), imageBounds.centerY())
        // mapRect overwrites imageBounds with the axis-aligned bounds of the rotated rect, so the
        // caller's RectF changes. For example, 200x100 rotated by 90 degrees becomes 100x200.
        rotationMatrix.mapRect(imageBounds)

        val fitMatrix = Matrix()
        fitMatrix.setRectToRect(imageBounds, containerViewRect, Matrix.ScaleToFit.FILL)

        val matrixValues = FloatArray(9)
        fitMatrix.getValues(matrixValues)

        // FILL scales each axis separately, and taking the smaller scale keeps the aspect ratio
        // while fitting both sides. For example, 100x200 bounds in a 100x100 container give scaleX
        // 1 and scaleY 0.5, so the result is 0.5.
        return Math.min(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y])
    }

    /**
     * @see [fitRectToView]
     */
    fun fitBitmapToView(bitmap: Bitmap?, view: View, rotation: Float): Float {
        // With no bitmap there is nothing to fit, so the neutral scale of 1 is returned.
        if (bitmap == null) {
            return SCALE_DEFAULT
        }
        return fitRectToView(view, rotation, RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()))
    }

    /**
     * @see [fitRectToView]
     */
    fun fitDrawableToView(drawable: Drawable?, view: View, rotation: Float): Float {
        if (drawable == null) {
            return SCALE_DEFAULT
        }
        return fitRectToView(view, rotation, RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()))
    }

    fun getViewBounds(view: View): Rect {
        val rect = Rect()
        // The boolean visibility result is discarded, and the rect is returned as
        // getGlobalVisibleRect filled it.
        view.getGlobalVisibleRect(rect)
        return rect
    }

    /**
     * Runnable for one shot call, will be removed after one call to [runnable]
     */
    fun postOnPreDraw(view: View, runnable: Runnable) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                try {
                    runnable.run()
                } finally {
                    // The listener is removed in finally, so it is detached even if the runnable
                    // throws and stays one-shot. Returning true lets the pending draw continue.
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    // region Restore

    /**
     * Restores some view's transformation values like [View.setTranslationX], [View.setTranslationY],
     * [View.setScaleX], [View.setScaleY] from a tag which must have FloatArray type.
     */
    @Throws(IllegalStateException::class)
    fun restoreViewTransformation(view: View) {
        // If there is no tag, nothing was saved and the view is left unchanged. A tag that is not
        // a FloatArray throws, and the array must use the six-slot layout that
        // saveViewTransformation writes.
        val tag = view.tag ?: return
        val values: FloatArray = tag as? FloatArray ?: throw IllegalStateException()

        view.translationX = values[indexTranslationX]
        view.translationY = values[indexTranslationY]
        view.scaleX = values[indexScaleX]
        view.scaleY = values[indexScaleY]
        view.rotation = values[indexRotation]
        view.alpha = values[indexAlpha]
    }

    fun saveViewTransformation(view: View) {
        val values = FloatArray(6)
        values[indexTranslationX] = view.translationX
        values[indexTranslationY] = view.translationY
        values[indexScaleX] = view.scaleX
        values[indexScaleY] = view.scaleY
        values[indexRotation] = view.rotation
        values[indexAlpha] = view.alpha
        // This replaces any existing tag, so the view tag cannot hold other data while a transform
        // is saved.
        view.tag = values
    }

    /**
     * Slot positions in the six-float transform array shared by save and restore.
     */
    private val indexTranslationX = 0

    private val indexTranslationY = 1

    private val indexScaleX = 2

    private val indexScaleY = 3

    private val indexRotation = 4

    private val indexAlpha = 5

    // endregion

    // region Animators

    open class DefaultAnimationListener : Animator.AnimatorListener {
        /**
         * Makes onAnimationFinished fire once per start even if onAnimationEnd arrives again.
         * onAnimationStart clears it.
         */
        private var ended = false

        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            if (ended) {
                return
            }
            onAnimationFinished(animation)
            ended = true
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
            ended = false
        }

        open fun onAnimationFinished(animation: Animator) {
        }
    }

    // endregion

    // region Animator Listeners

    internal class HardwareLayerAnimationListener(private val view: View) : DefaultAnimationListener() {

        /**
         * The layer type is read when the listener is constructed and restored when the animation
         * finishes, after a hardware layer was used during the animation.
         */
        private val originalLayerType: Int = view.layerType

        override fun onAnimationStart(animation: Animator) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        override fun onAnimationFinished(animation: Animator) {
            view.setLayerType(originalLayerType, null)
        }
    }

    // endregion
}
