package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Conversions from bitmaps to camera frames.
 */
object CameraImageUtils {

    /**
     * Converts [bitmap] to an NV21 frame of [width] x [height]: full-range BT.601 luma, then
     * interleaved V and U samples, each the mean colour of a 2x2 block. A bitmap of another size is
     * scaled first.
     */
    @JvmStatic
    fun bitmapToNv21(bitmap: Bitmap, width: Int, height: Int): ByteArray {
        val source = if (bitmap.width == width && bitmap.height == height) {
            bitmap
        } else {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        // Only the scaled copy is recycled, so the caller's bitmap stays usable.
        if (source !== bitmap) {
            source.recycle()
        }

        // Rounded up so that odd sizes still get a chroma sample; 5x3 gives 3x2 chroma and 15 + 12
        // = 27 bytes.
        val chromaWidth = (width + 1) / 2
        val chromaHeight = (height + 1) / 2
        val nv21 = ByteArray(width * height + 2 * chromaWidth * chromaHeight)
        for (i in pixels.indices) {
            val p = pixels[i]
            // The weights sum to 1000, so white gives 255 and black gives 0. Alpha is ignored.
            nv21[i] = ((299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000).toByte()
        }
        var out = width * height
        for (row in 0 until chromaHeight) {
            for (col in 0 until chromaWidth) {
                var r = 0
                var g = 0
                var b = 0
                var count = 0
                // Odd sizes leave a last row or column of single pixels.
                for (y in row * 2 until minOf(row * 2 + 2, height)) {
                    for (x in col * 2 until minOf(col * 2 + 2, width)) {
                        val p = pixels[y * width + x]
                        r += Color.red(p)
                        g += Color.green(p)
                        b += Color.blue(p)
                        count++
                    }
                }
                // count is 1, 2 or 4, so edge blocks average only the pixels they have.
                val rf = r.toFloat() / count
                val gf = g.toFloat() / count
                val bf = b.toFloat() / count
                // V comes before U, which is the NV21 order.
                nv21[out++] = clamp(0.5f * rf - 0.418688f * gf - 0.081312f * bf + 128f)
                nv21[out++] = clamp(-0.168736f * rf - 0.331264f * gf + 0.5f * bf + 128f)
            }
        }
        return nv21
    }

    /**
     * Values 128..255 become negative bytes, so readers mask with 0xff.
     */
    private fun clamp(value: Float): Byte = value.roundToInt().coerceIn(0, 255).toByte()
}
