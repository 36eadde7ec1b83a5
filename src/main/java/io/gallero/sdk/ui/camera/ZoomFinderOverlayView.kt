package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children

/**
 * A [FinderOverlayView] that follows a zoom level: it zooms the camera beside it (the
 * [UiZoomDelegate] among its parent's children) and scales its fixed finder size by the same
 * level, so the finder keeps framing the same part of the scene.
 */
class ZoomFinderOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FinderOverlayView(context, attrs) {

    /**
     * Starts at 1, so the finder keeps its configured size until a level is set.
     */
    private var zoomLevel = 1f

    override val finderScale: Float
        get() = zoomLevel

    /**
     * Sets the zoom level of the camera and of the finder.
     *
     * @param zoomLevel Zoom level, 1 for no zoom
     */
    fun setZoomLevel(zoomLevel: Float) {
        // Stored first, because updateFinder reads finderScale, which returns this level.
        this.zoomLevel = zoomLevel
        (parent as? ViewGroup)?.children
            ?.firstOrNull { it is UiZoomDelegate }
            ?.let { (it as UiZoomDelegate).setUiZoomLevel(zoomLevel) }
        // Without a ViewGroup parent or a UiZoomDelegate sibling, only the finder rescales. When
        // there are several, only the first delegate zooms.
        updateFinder()
    }
}
