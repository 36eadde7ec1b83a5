package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import kotlin.math.roundToInt

/**
 * Conversions of camera preview frames.
 */
object PreviewImageUtil {

    /**
     * Converts an NV21 frame of [width] x [height] (full-range BT.601) to a bitmap, turned
     * clockwise by [rotation] degrees.
     */
    @JvmStatic
    fun convertNV21ToBitmap(data: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val chromaWidth = (width + 1) / 2
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Two luma rows share one chroma row of chromaWidth V/U pairs. For 5x3, row y=2 reads
            // from 15 + 1 * 6 = 21.
            val chromaRow = width * height + (y / 2) * chromaWidth * 2
            for (x in 0 until width) {
                // The mask reads each byte as 0..255 instead of a signed value.
                val luma = (data[y * width + x].toInt() and 0xff).toFloat()
                val chroma = chromaRow + (x / 2) * 2
                // In each pair, V is first and U second.
                val v = (data[chroma].toInt() and 0xff) - 128f
                val u = (data[chroma + 1].toInt() and 0xff) - 128f
                val r = channel(luma + 1.402f * v)
                val g = channel(luma - 0.344136f * u - 0.714136f * v)
                val b = channel(luma + 1.772f * u)
                // Alpha is always opaque.
                pixels[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        // Multiples of 360, including 0 and negative ones, return the bitmap unrotated. Any other
        // value, even one that is not a multiple of 90, goes through the matrix.
        if (rotation % 360 == 0) {
            return bitmap
        }
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        // Only the rotated copy is returned, so the unrotated bitmap is recycled.
        bitmap.recycle()
        return rotated
    }

    /**
     * Copies a YUV_420_888 image into an NV21 frame: the luma plane, then interleaved V and U
     * samples. Row and pixel strides of the planes are honoured, so planar and semi-planar
     * layouts both work.
     */
    @JvmStatic
    fun convertYUV420toNV21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        val chromaWidth = (width + 1) / 2
        val chromaHeight = (height + 1) / 2
        val nv21 = ByteArray(width * height + 2 * chromaWidth * chromaHeight)

        val yPlane = image.planes[0]
        val yBuffer = yPlane.buffer
        var out = 0
        for (row in 0 until height) {
            // rowStride can exceed width because of padding, so each row is addressed from its own
            // start.
            val rowStart = row * yPlane.rowStride
            for (col in 0 until width) {
                nv21[out++] = yBuffer.get(rowStart + col * yPlane.pixelStride)
            }
        }

        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        // A pixelStride of 2 reads interleaved chroma and 1 reads planar chroma. Absolute get
        // leaves the buffer positions unchanged.
        for (row in 0 until chromaHeight) {
            for (col in 0 until chromaWidth) {
                nv21[out++] = vBuffer.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                nv21[out++] = uBuffer.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
        return nv21
    }

    private fun channel(value: Float): Int = value.roundToInt().coerceIn(0, 255)
}
