package io.gallero.sdk.ui

import android.view.View
import io.gallero.sdk.AspectRatio

/**
 * Configures the finder overlay of a camera view.
 */
interface IFinderViewController {

    /**
     * Colour of the dimmed area around the finder.
     */
    fun setOverlayColor(colorOverlay: Int)

    /**
     * Shows or hides the finder overlay.
     */
    fun setFinderEnabled(finderEnabled: Boolean)

    /**
     * Colour of the finder's outline.
     */
    fun setStrokeColor(color: Int)

    /**
     * Width of the finder's outline in pixels.
     */
    fun setStrokeWidth(strokeWidth: Int)

    /**
     * Insets of the finder inside the area left free by the safe area, in pixels. A null side is
     * left as it is.
     */
    fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)

    /**
     * Insets of the area that views over the camera cover (toolbars, bottom sheets), in pixels. A
     * null side is left as it is.
     */
    fun setSafeAreaInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)

    /**
     * Shows [placeholder] inside the finder.
     */
    fun addFinderPlaceholder(placeholder: View)

    /**
     * Shows [placeholder] above the finder.
     */
    fun addTopPlaceholder(placeholder: View)

    /**
     * Shows [placeholder] below the finder.
     */
    fun addBottomPlaceholder(placeholder: View)

    /**
     * Width in pixels of the outline that shows the auto-snapping progress.
     */
    fun setAutoSnappingProgressStrokeWidth(strokeWidth: Int)

    /**
     * Colour of the outline that shows the auto-snapping progress.
     */
    fun setAutoSnappingProgressStrokeColor(color: Int)

    /**
     * Whether the auto-snapping progress is drawn along the finder's outline.
     */
    fun setAutoSnapProgressEnabled(enabled: Boolean)

    /**
     * Aspect ratios the finder takes; the first one is used.
     */
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>)

    /**
     * Smallest distance in pixels between the finder and the free area's edges.
     */
    fun setFinderMinPadding(minPadding: Int)
}
