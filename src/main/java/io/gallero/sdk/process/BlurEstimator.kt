package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * Estimates how blurry an image is.
 */
interface BlurEstimator {
    /**
     * Estimates blurriness for a NV21 image.
     */
    fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float

    /**
     * Estimates blurriness for a BGR image.
     */
    fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float

    /**
     * Estimates blurriness for a bitmap.
     */
    fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float

    /**
     * Estimates blurriness for a JPEG image.
     */
    fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float
}
