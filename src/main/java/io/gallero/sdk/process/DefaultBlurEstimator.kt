/*
 * Estimates image blur by forwarding each call unchanged to one NativeBlurEstimator kept for the
 * life of this object; it adds no checks or conversions, so the accepted formats, orientation
 * handling and the meaning of the returned Float are whatever that estimator defines.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * Image blur estimator that delegates to [NativeBlurEstimator].
 */
class DefaultBlurEstimator : BlurEstimator {

    private val estimator = NativeBlurEstimator()

    override fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return estimator.estimate(nv21, width, height, orientation)
    }

    override fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return estimator.estimateInBGR(bgr, width, height, orientation)
    }

    override fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float {
        return estimator.estimateInBitmap(bitmap, orientation)
    }

    override fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return estimator.estimateInJPEG(jpeg, width, height, orientation)
    }
}
