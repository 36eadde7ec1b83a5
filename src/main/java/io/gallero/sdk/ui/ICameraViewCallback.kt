package io.gallero.sdk.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * Told by a camera-based view when its camera has opened and when a picture has been taken.
 */
interface ICameraViewCallback {
    /**
     * image holds the taken picture's bytes, passed with its CaptureInfo.
     */
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)

    fun onCameraOpen()
}
