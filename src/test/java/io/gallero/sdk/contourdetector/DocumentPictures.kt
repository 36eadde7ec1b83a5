package io.gallero.sdk.contourdetector

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import org.junit.Assert.assertEquals

/**
 * Pictures drawn for the tests: a light page (with a dark heading bar along its top edge and a few
 * text lines) on a dark background.
 */
object DocumentPictures {
    const val WIDTH = 400
    const val HEIGHT = 300

    /** Corners of the drawn page, clockwise from top-left, in pixels. */
    val PAGE = listOf(PointF(60f, 30f), PointF(340f, 40f), PointF(330f, 280f), PointF(50f, 270f))

    /**
     * Each colour below is scaled by brightness. At 0.15 the page fill (235, 235, 225) becomes
     * (35, 35, 33), about luma 34, and the background becomes about luma 6, so there is little
     * contrast for edge detection.
     */
    fun page(corners: List<PointF> = PAGE, brightness: Float = 1f): Bitmap {
        fun shade(r: Int, g: Int, b: Int) = Color.rgb((r * brightness).toInt(), (g * brightness).toInt(), (b * brightness).toInt())
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(shade(40, 45, 50))
        val paint = Paint().apply { color = shade(235, 235, 225); style = Paint.Style.FILL }
        canvas.drawPath(Path().apply {
            moveTo(corners[0].x, corners[0].y)
            corners.drop(1).forEach { lineTo(it.x, it.y) }
            close()
        }, paint)
        // The heading bar is inset from the innermost left and top page edges so it stays on the
        // page. For PAGE it starts at (80, 55), and the five text lines then sit between y 110 and
        // 216, above the page bottom near 270.
        val left = maxOf(corners[0].x, corners[3].x) + 20
        val top = maxOf(corners[0].y, corners[1].y) + 15
        paint.color = shade(30, 30, 30)
        canvas.drawRect(left, top, left + 150, top + 25, paint)
        for (line in 1..5) {
            canvas.drawRect(left, top + 30 + line * 25, left + 200, top + 36 + line * 25, paint)
        }
        return bitmap
    }

    /** The NV21 frame of a picture: its luma as the Y plane, neutral chroma. */
    fun nv21(bitmap: Bitmap): ByteArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // NV21 holds a full-size Y plane followed by interleaved chroma at a quarter of the
        // samples, so 400 x 300 pixels take 180000 bytes. Chroma 128 means no colour.
        val frame = ByteArray(pixels.size * 3 / 2) { 128.toByte() }
        for (i in pixels.indices) {
            val p = pixels[i]
            // Integer weights 299/587/114 per mille give luma 0..255. Values above 127 become
            // negative bytes with the same bit pattern as the unsigned luma.
            frame[i] = ((299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000).toByte()
        }
        return frame
    }

    /** Normalized corners lie within [tolerance] pixels of the pixel corners, in the same order. */
    fun assertCornersNear(expected: List<PointF>, normalized: List<PointF>, tolerance: Float = 6f) {
        assertEquals(expected.size, normalized.size)
        expected.zip(normalized).forEach { (e, n) ->
            assertEquals("x of $n", e.x, n.x * WIDTH, tolerance)
            assertEquals("y of $n", e.y, n.y * HEIGHT, tolerance)
        }
    }

    /**
     * Uses the same weights as nv21, so tests can compare against the frames' Y values.
     */
    fun luma(pixel: Int) = (299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000
}
