package io.gallero.sdk.camera

/**
 * A finder overlay that lays itself out over the camera preview.
 */
interface IFinderView {
    /**
     * Called with the preview frame size, in display orientation, and the preview mode whenever
     * the preview is (re)configured.
     */
    fun setCameraParameters(previewWidth: Int, previewHeight: Int, mode: CameraPreviewMode)
}
