package io.gallero.sdk.ui.camera

/**
 * A camera view whose zoom the SDK's own UI can set, e.g. [ZoomFinderOverlayView].
 */
interface UiZoomDelegate {

    /**
     * Sets the zoom level the UI asks for; the camera applies it as physical zoom.
     *
     * @param zoomLevel Zoom level
     */
    fun setUiZoomLevel(zoomLevel: Float)

    /**
     * Sets the physical zoom ratio of the camera, kept within the camera's range.
     *
     * @param zoom Zoom ratio
     */
    fun setPhysicalZoom(zoom: Float)
}
