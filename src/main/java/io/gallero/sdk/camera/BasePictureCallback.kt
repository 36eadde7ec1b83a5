package io.gallero.sdk.camera

import android.graphics.PointF

/**
 * Receives each picture the camera takes.
 */
interface BasePictureCallback {
    /**
     * @param image the JPEG bytes
     * @param imageOrientation degrees the image has to be rotated by to be upright
     * @param finderRect the finder outline as normalized (0..1) corners, empty when there is no finder
     * @param isCapturedAutomatically whether an auto snapping controller took the picture
     */
    fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean)
}
