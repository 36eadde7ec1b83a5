/*
 * Part of the stand-in for the SDK's native engine library, which is not available: the per-pixel
 * image operations behind the image processor shadow (perspective crop, rotation, resize, filters,
 * tunes), on ARGB pixels read with Bitmap.getPixels.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.process.ImageFilterTuneType
import io.gallero.sdk.process.ImageFilterType
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** ARGB pixels, row by row. */
class Pixels(val width: Int, val height: Int, val argb: IntArray) {
    fun toBitmap(): Bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)

    fun luma() = IntArray(argb.size) { LumaImage.lumaOf(argb[it]) }

    companion object {
        fun of(bitmap: Bitmap): Pixels {
            val argb = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return Pixels(bitmap.width, bitmap.height, argb)
        }

        /** NV21 (Y plane, then interleaved V/U at half resolution) to ARGB, BT.601. */
        fun ofNv21(nv21: ByteArray, width: Int, height: Int): Pixels {
            val out = IntArray(width * height)
            for (y in 0 until height) for (x in 0 until width) {
                val yy = (nv21[y * width + x].toInt() and 0xFF) - 16
                val uv = width * height + (y / 2) * width + (x / 2) * 2
                val v = (nv21[uv].toInt() and 0xFF) - 128
                val u = (nv21[uv + 1].toInt() and 0xFF) - 128
                val c = 1.164 * max(0, yy)
                out[y * width + x] = argb(c + 1.596 * v, c - 0.813 * v - 0.391 * u, c + 2.018 * u)
            }
            return Pixels(width, height, out)
        }

        fun clamp(v: Double) = v.roundToInt().coerceIn(0, 255)

        fun argb(r: Double, g: Double, b: Double, a: Int = 255) = (a shl 24) or (clamp(r) shl 16) or (clamp(g) shl 8) or clamp(b)
    }
}

object ImageOperations {

    /**
     * Perspective crop: the quadrilateral (normalized, any order; empty = whole image) is mapped
     * onto an upright rectangle as wide as its longer horizontal edge and as high as its longer
     * vertical edge, with bilinear sampling through the homography.
     */
    fun crop(src: Pixels, polygon: List<PointF>): Pixels {
        if (polygon.size != 4) return Pixels(src.width, src.height, src.argb.copyOf())
        val q = ContourFinder.orderClockwiseFromTopLeft(polygon).map { PointF(it.x * src.width, it.y * src.height) }
        fun len(a: PointF, b: PointF) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())
        val w = max(1, max(len(q[0], q[1]), len(q[3], q[2])).roundToInt())
        val h = max(1, max(len(q[0], q[3]), len(q[1], q[2])).roundToInt())
        val m = squareToQuad(q)
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            val u = (x + 0.5) / w
            val v = (y + 0.5) / h
            val d = m[6] * u + m[7] * v + 1
            val sx = (m[0] * u + m[1] * v + m[2]) / d - 0.5
            val sy = (m[3] * u + m[4] * v + m[5]) / d - 0.5
            out[y * w + x] = bilinear(src, sx, sy)
        }
        return Pixels(w, h, out)
    }

    /** Homography taking the unit square (0,0),(1,0),(1,1),(0,1) onto the quad (Heckbert). */
    private fun squareToQuad(q: List<PointF>): DoubleArray {
        val x0 = q[0].x.toDouble(); val y0 = q[0].y.toDouble()
        val x1 = q[1].x.toDouble(); val y1 = q[1].y.toDouble()
        val x2 = q[2].x.toDouble(); val y2 = q[2].y.toDouble()
        val x3 = q[3].x.toDouble(); val y3 = q[3].y.toDouble()
        val sx = x0 - x1 + x2 - x3
        val sy = y0 - y1 + y2 - y3
        if (abs(sx) < 1e-9 && abs(sy) < 1e-9) {
            return doubleArrayOf(x1 - x0, x3 - x0, x0, y1 - y0, y3 - y0, y0, 0.0, 0.0)
        }
        val dx1 = x1 - x2; val dx2 = x3 - x2
        val dy1 = y1 - y2; val dy2 = y3 - y2
        val den = dx1 * dy2 - dx2 * dy1
        val g = (sx * dy2 - dx2 * sy) / den
        val h = (dx1 * sy - sx * dy1) / den
        return doubleArrayOf(x1 - x0 + g * x1, x3 - x0 + h * x3, x0, y1 - y0 + g * y1, y3 - y0 + h * y3, y0, g, h)
    }

    private fun bilinear(src: Pixels, x: Double, y: Double): Int {
        val cx = x.coerceIn(0.0, (src.width - 1).toDouble())
        val cy = y.coerceIn(0.0, (src.height - 1).toDouble())
        val ix = min(cx.toInt(), src.width - 2).coerceAtLeast(0)
        val iy = min(cy.toInt(), src.height - 2).coerceAtLeast(0)
        val fx = if (src.width > 1) cx - ix else 0.0
        val fy = if (src.height > 1) cy - iy else 0.0
        fun at(px: Int, py: Int) = src.argb[min(py, src.height - 1) * src.width + min(px, src.width - 1)]
        val p00 = at(ix, iy); val p10 = at(ix + 1, iy); val p01 = at(ix, iy + 1); val p11 = at(ix + 1, iy + 1)
        var result = 0
        for (shift in intArrayOf(24, 16, 8, 0)) {
            fun c(p: Int) = (p shr shift and 0xFF).toDouble()
            val top = c(p00) + (c(p10) - c(p00)) * fx
            val bottom = c(p01) + (c(p11) - c(p01)) * fx
            result = result or (Pixels.clamp(top + (bottom - top) * fy) shl shift)
        }
        return result
    }

    /** Clockwise rotation by a multiple of 90 degrees. */
    fun rotate(src: Pixels, degrees: Int): Pixels {
        val turns = ((degrees / 90) % 4 + 4) % 4
        if (turns == 0) return Pixels(src.width, src.height, src.argb.copyOf())
        val w = if (turns % 2 == 1) src.height else src.width
        val h = if (turns % 2 == 1) src.width else src.height
        val out = IntArray(w * h)
        for (y in 0 until src.height) for (x in 0 until src.width) {
            val (nx, ny) = when (turns) {
                1 -> Pair(src.height - 1 - y, x)
                2 -> Pair(src.width - 1 - x, src.height - 1 - y)
                else -> Pair(y, src.width - 1 - x)
            }
            out[ny * w + nx] = src.argb[y * src.width + x]
        }
        return Pixels(w, h, out)
    }

    /** Scales down (bilinear) so that the longer side is at most maxSize; smaller images are kept. */
    fun resize(src: Pixels, maxSize: Int): Pixels {
        val longest = max(src.width, src.height)
        if (maxSize <= 0 || longest <= maxSize) return Pixels(src.width, src.height, src.argb.copyOf())
        val scale = maxSize.toDouble() / longest
        val w = max(1, (src.width * scale).roundToInt())
        val h = max(1, (src.height * scale).roundToInt())
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            out[y * w + x] = bilinear(src, (x + 0.5) / scale - 0.5, (y + 0.5) / scale - 0.5)
        }
        return Pixels(w, h, out)
    }

    // ---- filters -------------------------------------------------------------------------

    /** Applies the filter with the given ImageFilterType code. */
    fun filter(src: Pixels, code: Int): Pixels = when (code) {
        ImageFilterType.NONE.code -> Pixels(src.width, src.height, src.argb.copyOf())
        ImageFilterType.GRAYSCALE.code -> gray(src, stretch = false)
        ImageFilterType.PURE_GRAYSCALE.code -> gray(src, stretch = true)
        ImageFilterType.BINARIZED.code, ImageFilterType.PURE_BINARIZED.code, ImageFilterType.OTSU_BINARIZATION.code -> otsu(src)
        ImageFilterType.BLACK_AND_WHITE.code -> sauvola(src, 0.2)
        ImageFilterType.LOW_LIGHT_BINARIZATION.code, ImageFilterType.LOW_LIGHT_BINARIZATION_2.code -> sauvola(src, 0.1)
        ImageFilterType.DEEP_BINARIZATION.code, ImageFilterType.SENSITIVE_BINARIZATION.code -> sauvola(src, 0.15)  // ML filters, approximated
        ImageFilterType.COLOR_ENHANCED.code -> stretchColors(src, 0.01, 0.99)
        ImageFilterType.COLOR_DOCUMENT.code -> stretchColors(src, 0.02, 0.90)
        ImageFilterType.BACKGROUND_CLEAN.code -> backgroundClean(src)
        ImageFilterType.EDGE_HIGHLIGHT.code -> edgeHighlight(src)
        else -> throw IllegalArgumentException("Unknown filter code $code")
    }

    private fun grayPixels(src: Pixels, luma: IntArray) =
        Pixels(src.width, src.height, IntArray(luma.size) { (src.argb[it] and 0xFF000000.toInt()) or (luma[it] * 0x010101) })

    private fun gray(src: Pixels, stretch: Boolean): Pixels {
        val luma = src.luma()
        if (!stretch) return grayPixels(src, luma)
        val (lo, hi) = percentiles(luma, 0.01, 0.99)
        return grayPixels(src, IntArray(luma.size) { Pixels.clamp((luma[it] - lo) * 255.0 / max(1, hi - lo)) })
    }

    private fun otsu(src: Pixels): Pixels {
        val luma = src.luma()
        val t = ContourFinder.otsuThreshold(luma)
        return grayPixels(src, IntArray(luma.size) { if (luma[it] > t) 255 else 0 })
    }

    /** Sauvola: local threshold mean * (1 + k * (sd / 128 - 1)) over a square window. */
    private fun sauvola(src: Pixels, k: Double): Pixels {
        val luma = src.luma()
        val w = src.width
        val h = src.height
        val sum = LongArray((w + 1) * (h + 1))
        val sq = LongArray((w + 1) * (h + 1))
        for (y in 0 until h) {
            var rs = 0L
            var rq = 0L
            for (x in 0 until w) {
                val v = luma[y * w + x].toLong()
                rs += v; rq += v * v
                sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + rs
                sq[(y + 1) * (w + 1) + x + 1] = sq[y * (w + 1) + x + 1] + rq
            }
        }
        val r = max(7, min(w, h) / 16)
        val out = IntArray(luma.size)
        for (y in 0 until h) for (x in 0 until w) {
            val xa = max(0, x - r); val xb = min(w, x + r + 1)
            val ya = max(0, y - r); val yb = min(h, y + r + 1)
            val n = ((xb - xa) * (yb - ya)).toDouble()
            fun box(a: LongArray) = a[yb * (w + 1) + xb] - a[ya * (w + 1) + xb] - a[yb * (w + 1) + xa] + a[ya * (w + 1) + xa]
            val mean = box(sum) / n
            val sd = sqrt(max(0.0, box(sq) / n - mean * mean))
            out[y * w + x] = if (luma[y * w + x] > mean * (1 + k * (sd / 128 - 1))) 255 else 0
        }
        return grayPixels(src, out)
    }

    /** White balance and contrast: each channel stretched between its low and high percentiles. */
    private fun stretchColors(src: Pixels, low: Double, high: Double): Pixels {
        val ranges = intArrayOf(16, 8, 0).map { s -> percentiles(IntArray(src.argb.size) { src.argb[it] shr s and 0xFF }, low, high) }
        return Pixels(src.width, src.height, IntArray(src.argb.size) { i ->
            val p = src.argb[i]
            val c = intArrayOf(16, 8, 0).mapIndexed { n, s ->
                val (lo, hi) = ranges[n]
                ((p shr s and 0xFF) - lo) * 255.0 / max(1, hi - lo)
            }
            Pixels.argb(c[0], c[1], c[2], p ushr 24)
        })
    }

    /** Divides each channel by a wide box blur of itself, which whitens an uneven background. */
    private fun backgroundClean(src: Pixels): Pixels {
        val r = max(4, min(src.width, src.height) / 12)
        val channels = intArrayOf(16, 8, 0).map { s -> boxBlur(IntArray(src.argb.size) { src.argb[it] shr s and 0xFF }, src.width, src.height, r) }
        return Pixels(src.width, src.height, IntArray(src.argb.size) { i ->
            val p = src.argb[i]
            val c = intArrayOf(16, 8, 0).mapIndexed { n, s -> (p shr s and 0xFF) * 255.0 / max(1.0, channels[n][i]) }
            Pixels.argb(c[0], c[1], c[2], p ushr 24)
        })
    }

    /** Darkens the picture along its Sobel edges. */
    private fun edgeHighlight(src: Pixels): Pixels {
        val l = src.luma()
        val w = src.width
        val h = src.height
        return Pixels(w, h, IntArray(l.size) { i ->
            val x = i % w
            val y = i / w
            val p = src.argb[i]
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) return@IntArray p
            val gx = l[i - w + 1] + 2 * l[i + 1] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - 1] - l[i + w - 1]
            val gy = l[i + w - 1] + 2 * l[i + w] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - w] - l[i - w + 1]
            val keep = 1 - min(1.0, sqrt((gx * gx + gy * gy).toDouble()) / 255)
            Pixels.argb((p shr 16 and 0xFF) * keep, (p shr 8 and 0xFF) * keep, (p and 0xFF) * keep, p ushr 24)
        })
    }

    private fun boxBlur(values: IntArray, w: Int, h: Int, r: Int): DoubleArray {
        val sum = LongArray((w + 1) * (h + 1))
        for (y in 0 until h) {
            var rs = 0L
            for (x in 0 until w) {
                rs += values[y * w + x]
                sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + rs
            }
        }
        return DoubleArray(values.size) { i ->
            val x = i % w
            val y = i / w
            val xa = max(0, x - r); val xb = min(w, x + r + 1)
            val ya = max(0, y - r); val yb = min(h, y + r + 1)
            (sum[yb * (w + 1) + xb] - sum[ya * (w + 1) + xb] - sum[yb * (w + 1) + xa] + sum[ya * (w + 1) + xa]).toDouble() /
                ((xb - xa) * (yb - ya))
        }
    }

    private fun percentiles(values: IntArray, low: Double, high: Double): Pair<Int, Int> {
        val hist = IntArray(256)
        for (v in values) hist[v]++
        fun at(share: Double): Int {
            val target = share * values.size
            var seen = 0
            for (i in 0..255) {
                seen += hist[i]
                if (seen >= target) return i
            }
            return 255
        }
        return Pair(at(low), at(high))
    }

    // ---- tunes -------------------------------------------------------------------------------

    /**
     * Applies the tune with the given ImageFilterTuneType code; v lies in [-1, 1] (or [0, 1] for the
     * zero-based tunes) and 0 leaves the picture unchanged. Each tune is a linear adjustment.
     */
    fun tune(src: Pixels, code: Int, v: Double): Pixels {
        val meanLuma = src.luma().average()
        return Pixels(src.width, src.height, IntArray(src.argb.size) { i ->
            val p = src.argb[i]
            var r = (p shr 16 and 0xFF).toDouble()
            var g = (p shr 8 and 0xFF).toDouble()
            var b = (p and 0xFF).toDouble()
            val l = 0.299 * r + 0.587 * g + 0.114 * b
            fun all(f: (Double) -> Double) { r = f(r); g = f(g); b = f(b) }
            fun saturate(factor: Double) { all { l + (it - l) * factor } }
            fun blackPoint(bp: Double) { all { (it - bp) * 255 / (255 - bp) } }
            fun whitePoint(wp: Double) { all { it * 255 / wp } }
            when (code) {
                ImageFilterTuneType.BRIGHTNESS.code -> all { it + v * 128 }
                ImageFilterTuneType.CONTRAST.code, ImageFilterTuneType.CONTRAST_ZERO_BASED.code -> all { (it - 128) * (1 + v) + 128 }
                ImageFilterTuneType.SATURATION_LOWER_BALANCE.code -> if (l < 128) saturate(1 + v)
                ImageFilterTuneType.SATURATION_UPPER_BALANCE.code -> if (l >= 128) saturate(1 + v)
                ImageFilterTuneType.VIBRANCE.code -> {
                    val sat = (maxOf(r, g, b) - minOf(r, g, b)) / 255
                    saturate(1 + v * (1 - sat))
                }
                ImageFilterTuneType.BLACK_POINT.code, ImageFilterTuneType.BLACK_POINT_ZERO_BASED.code -> blackPoint(v * 64)
                ImageFilterTuneType.WHITE_POINT.code, ImageFilterTuneType.WHITE_POINT_ZERO_BASED.code -> whitePoint(255 - v * 64)
                ImageFilterTuneType.SATURATION.code, ImageFilterTuneType.COMBINED_SATURATION_ZERO_BASED.code -> saturate(1 + v)
                ImageFilterTuneType.TINT.code -> g -= v * 30
                ImageFilterTuneType.TEMPERATURE.code -> { r += v * 30; b -= v * 30 }
                ImageFilterTuneType.SHADOW.code -> if (l < 128) all { it + v * 64 * (128 - l) / 128 }
                ImageFilterTuneType.HIGHLIGHTS.code -> if (l >= 128) all { it + v * 64 * (l - 128) / 128 }
                ImageFilterTuneType.SPECIAL_CONTRAST.code -> all { (it - meanLuma) * (1 + v) + meanLuma }
                ImageFilterTuneType.COMBINED_WHITE_BLACK_POINT.code -> { blackPoint(v * 32); whitePoint(255 - v * 32) }
                else -> throw IllegalArgumentException("Unknown tune code $code")
            }
            Pixels.argb(r, g, b, p ushr 24)
        })
    }
}
