/*
 * Adapts the internal capture hook to a simpler public callback and supplies a do-nothing
 * instance.
 */
package io.gallero.sdk.camera

import android.graphics.PointF

abstract class PictureCallback : BasePictureCallback {
    /**
     * Drops the finder corner points and passes orientation and the automatic-capture flag on
     * inside CaptureInfo.
     */
    override fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
        onPictureTaken(image, CaptureInfo(imageOrientation, isCapturedAutomatically))
    }

    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)

    companion object {
        // A ready-made callback that ignores every picture.
        @JvmField
        val NULL: PictureCallback = object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {}
        }
    }
}
