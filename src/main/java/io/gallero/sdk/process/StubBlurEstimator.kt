/*
 * Implements every BlurEstimator entry point as a constant that ignores the image data, dimensions
 * and orientation, so NV21, BGR, bitmap and JPEG input all give the same 0.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * Used without the ImageProcessing license: estimates nothing and always returns 0.
 */
class StubBlurEstimator : BlurEstimator {
    override fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float = 0f

    override fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float = 0f

    override fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float = 0f

    override fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float = 0f
}
