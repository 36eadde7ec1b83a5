package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.util.AttributeSet
import io.gallero.sdk.base.R

/**
 * Reads the finder view id from the `finder_view_id` attribute of a camera view. Without the
 * attribute it is `finder_overlay`, the id the SDK's own layouts give their finder overlay.
 */
class FinderViewAttributeHandlerImpl(context: Context, attrs: AttributeSet?) : FinderViewAttributeHandler {

    private val viewId: Int

    init {
        val values = context.obtainStyledAttributes(attrs, R.styleable.GalleroCameraView)
        viewId = values.getResourceId(R.styleable.GalleroCameraView_finder_view_id, R.id.finder_overlay)
        values.recycle()
    }

    override fun getFinderViewId(): Int = viewId
}
