package io.gallero.sdk.camera

/**
 * Told when a picture request is accepted by the camera or cancelled.
 */
interface CameraTakePictureCallback {
    fun onTakePictureRequested()

    /**
     * Auto snapping clears its pending snap here, allowing the next one.
     */
    fun onTakePictureCancelled()
}
