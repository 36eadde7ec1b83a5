package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Holds the camera view of the chosen [CameraType] and forwards every IGalleroCameraView call to
 * it. The camera follows this view's lifecycle owner, so it runs between [onResume] and
 * [onPause].
 */
class GalleroCameraContainerView(context: Context, attrs: AttributeSet) :
    GalleroCameraWrapper(context, attrs), UiZoomDelegate {

    /**
     * The camera implementation.
     */
    enum class CameraType {
        CAMERA_X,
        CWAC_CAMERA
    }

    private var cameraType: CameraType? = null
    private var physicalZoom: Float? = null
    private var uiZoomLevel: Float? = null

    /**
     * Creates the camera view of [cameraType] in place of an earlier one. Zoom set before is
     * handed on to it.
     *
     * @param cameraType Camera type
     */
    fun setCameraType(cameraType: CameraType) {
        // The earlier classic view stops following the lifecycle, or it would open its camera too.
        (galleroCameraView as? GalleroCameraView)?.lifecycleOwner = null
        (galleroCameraView as? View)?.let { removeView(it) }
        val cameraView = when (cameraType) {
            CameraType.CAMERA_X -> GalleroCameraXView(context).apply { lifecycleOwner = customCameraLifecycleOwner }
            CameraType.CWAC_CAMERA -> GalleroCameraView(context).apply { lifecycleOwner = customCameraLifecycleOwner }
        }
        physicalZoom?.let { (cameraView as UiZoomDelegate).setPhysicalZoom(it) }
        uiZoomLevel?.let { (cameraView as UiZoomDelegate).setUiZoomLevel(it) }
        addView(cameraView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        galleroCameraView = cameraView as IGalleroCameraView
        this.cameraType = cameraType
    }

    /**
     * Returns the camera type set last, or null before [setCameraType].
     */
    fun getCameraType(): CameraType? = cameraType

    /**
     * Sets the physical zoom ratio of the camera; before a camera view exists it is kept for it.
     *
     * @param zoom Zoom ratio
     */
    override fun setPhysicalZoom(zoom: Float) {
        physicalZoom = zoom
        (galleroCameraView as? UiZoomDelegate)?.setPhysicalZoom(zoom)
    }

    /**
     * Sets the zoom level the UI asks for; before a camera view exists it is kept for it.
     *
     * @param zoomLevel Zoom level
     */
    override fun setUiZoomLevel(zoomLevel: Float) {
        uiZoomLevel = zoomLevel
        (galleroCameraView as? UiZoomDelegate)?.setUiZoomLevel(zoomLevel)
    }
}
