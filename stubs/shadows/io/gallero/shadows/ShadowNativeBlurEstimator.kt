/*
 * Stand-in for the native part of io.gallero.sdk.process.NativeBlurEstimator (the SDK's native
 * engine library is not available): the variance of the 3x3 Laplacian (4-neighbour kernel) of the
 * luma, on the image downscaled (box average) so that its longer side is at most 1024 px, mapped to
 *     blur = 100 / (100 + variance)
 * which lies in (0, 1]: 1 for a flat picture, 0.5 at variance 100, about 0.1 at variance 900;
 * higher means blurrier. The orientation does not change the variance and is not used.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.sdk.process.NativeBlurEstimator
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = NativeBlurEstimator::class, isInAndroidSdk = false)
class ShadowNativeBlurEstimator {

    @Implementation
    fun ctor(): Long = NativeHandles.put(ShadowNativeBlurEstimator::class)

    @Implementation
    fun dtor(coreInstancePtr: Long) = NativeHandles.remove(coreInstancePtr)

    @Implementation
    fun calcBlur(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): Double =
        blur(LumaImage.ofNv21(nv21, width, height))

    @Implementation
    fun calcBlurBGR(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): Double =
        blur(LumaImage(width, height, IntArray(width * height) {
            val b = bgr[it * 3].toInt() and 0xFF
            val g = bgr[it * 3 + 1].toInt() and 0xFF
            val r = bgr[it * 3 + 2].toInt() and 0xFF
            (299 * r + 587 * g + 114 * b) / 1000
        }))

    @Implementation
    fun calcBlurBitmap(coreInstancePtr: Long, bitmap: Bitmap, orientation: Int): Double = blur(LumaImage.of(bitmap))

    @Implementation
    fun calcBlurJPEG(coreInstancePtr: Long, jpeg: ByteArray, width: Int, height: Int, orientation: Int): Double {
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            ?: throw IllegalArgumentException("Can't decode JPEG data")
        return blur(LumaImage.of(bitmap))
    }

    companion object {
        const val MAX_SIDE = 1024

        /** Variance of the 4-neighbour Laplacian of the luma. */
        @JvmStatic
        fun laplacianVariance(image: LumaImage): Double {
            val small = image.downscaled(MAX_SIDE)
            val w = small.width
            val h = small.height
            if (w < 3 || h < 3) return 0.0
            val l = small.luma
            var sum = 0.0
            var sumSq = 0.0
            for (y in 1 until h - 1) for (x in 1 until w - 1) {
                val i = y * w + x
                val lap = (l[i - 1] + l[i + 1] + l[i - w] + l[i + w] - 4 * l[i]).toDouble()
                sum += lap
                sumSq += lap * lap
            }
            val n = ((w - 2) * (h - 2)).toDouble()
            val mean = sum / n
            return sumSq / n - mean * mean
        }

        @JvmStatic
        fun blur(image: LumaImage): Double = 100.0 / (100.0 + laplacianVariance(image))
    }
}
