package io.gallero.sdk.camera

/**
 * Told when the camera has captured an image (the shutter moment).
 */
interface CaptureCallback {
    /**
     * Carries no image; the bytes arrive through BasePictureCallback.
     */
    fun onImageCaptured()
}
