/*
 * Part of the stand-in for the SDK's native engine library, which is not available: finds bright
 * quadrilaterals (pages, cards, photos) on a luma image. Used by the contour detector shadow; it
 * returns every bright region's four corners, so a detector of several objects can use it too.
 *
 * Method: luma downscaled so that its longest side is at most 256 px, Otsu threshold, connected
 * components of the bright pixels (4-neighbourhood), and for each component the four corners taken
 * among the extremes of x+y, x-y, x and y (the set enclosing the larger area), clockwise from the
 * top-left corner.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** A luma (0..255) image, row by row. */
class LumaImage(val width: Int, val height: Int, val luma: IntArray) {
    val mean: Double get() = if (luma.isEmpty()) 0.0 else luma.sum().toDouble() / luma.size

    companion object {
        fun of(bitmap: Bitmap): LumaImage {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return LumaImage(bitmap.width, bitmap.height, IntArray(pixels.size) { lumaOf(pixels[it]) })
        }

        /** The Y plane of an NV21 frame is its luma. */
        fun ofNv21(nv21: ByteArray, width: Int, height: Int) =
            LumaImage(width, height, IntArray(width * height) { nv21[it].toInt() and 0xFF })

        fun lumaOf(argb: Int): Int =
            (299 * (argb shr 16 and 0xFF) + 587 * (argb shr 8 and 0xFF) + 114 * (argb and 0xFF)) / 1000
    }

    /** Box-averaged copy whose longest side is at most maxSide (this image if already small). */
    fun downscaled(maxSide: Int): LumaImage {
        val step = (max(width, height) + maxSide - 1) / maxSide
        if (step <= 1) return this
        val w = width / step
        val h = height / step
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var sum = 0
            for (dy in 0 until step) for (dx in 0 until step) sum += luma[(y * step + dy) * width + x * step + dx]
            out[y * w + x] = sum / (step * step)
        }
        return LumaImage(w, h, out)
    }
}

/**
 * One bright region: [corners] normalized to 0..1 on the whole image, clockwise from top-left;
 * [areaFraction] is the quadrilateral's area over the image area.
 */
class FoundQuad(val corners: List<PointF>, val areaFraction: Double, val pixelCount: Int)

object ContourFinder {
    const val MAX_SIDE = 256

    /** Smallest region kept, as a fraction of the searched area. */
    const val MIN_REGION_FRACTION = 0.005

    /** Below this spread between dark and bright, the picture holds no region at all. */
    const val MIN_CONTRAST = 24

    /** Otsu's threshold of a 0..255 histogram: the level that best splits it in two classes. */
    fun otsuThreshold(luma: IntArray): Int {
        val hist = IntArray(256)
        for (v in luma) hist[v]++
        val total = luma.size.toDouble()
        var sumAll = 0.0
        for (i in 0..255) sumAll += i * hist[i].toDouble()
        var sumB = 0.0
        var weightB = 0.0
        var best = 0.0
        var threshold = 127
        for (t in 0..255) {
            weightB += hist[t]
            if (weightB == 0.0) continue
            val weightF = total - weightB
            if (weightF == 0.0) break
            sumB += t * hist[t].toDouble()
            val meanB = sumB / weightB
            val meanF = (sumAll - sumB) / weightF
            val between = weightB * weightF * (meanB - meanF) * (meanB - meanF)
            if (between > best) {
                best = between
                threshold = t
            }
        }
        return threshold
    }

    /**
     * All bright regions inside [rectOfInterest] (normalized), largest first, each with its four
     * corners. Empty when the picture has no contrast or no region big enough.
     */
    fun findBrightQuads(image: LumaImage, rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)): List<FoundQuad> {
        val small = image.downscaled(MAX_SIDE)
        val w = small.width
        val h = small.height
        val x0 = (rectOfInterest.left * w).toInt().coerceIn(0, w)
        val y0 = (rectOfInterest.top * h).toInt().coerceIn(0, h)
        val x1 = (rectOfInterest.right * w).roundToInt().coerceIn(x0, w)
        val y1 = (rectOfInterest.bottom * h).roundToInt().coerceIn(y0, h)
        if (x1 - x0 < 2 || y1 - y0 < 2) return emptyList()
        val inside = IntArray((x1 - x0) * (y1 - y0))
        var k = 0
        for (y in y0 until y1) for (x in x0 until x1) inside[k++] = small.luma[y * w + x]
        if ((inside.maxOrNull() ?: 0) - (inside.minOrNull() ?: 0) < MIN_CONTRAST) return emptyList()
        val threshold = otsuThreshold(inside)

        val label = IntArray(w * h) // 0 = unvisited/dark, -1 = bright unvisited, >0 = component
        for (y in y0 until y1) for (x in x0 until x1) if (small.luma[y * w + x] > threshold) label[y * w + x] = -1
        val minPixels = max(4, (MIN_REGION_FRACTION * inside.size).toInt())
        val quads = ArrayList<FoundQuad>()
        val stack = IntArray(w * h)
        var next = 1
        for (start in label.indices) {
            if (label[start] != -1) continue
            val id = next++
            var top = 0
            stack[top++] = start
            label[start] = id
            var count = 0
            // extremes: min/max of x+y, x-y, x, y
            val ext = IntArray(8) { start }
            while (top > 0) {
                val p = stack[--top]
                count++
                val px = p % w
                val py = p / w
                updateExtremes(ext, p, px, py, w)
                if (px > 0 && label[p - 1] == -1) { label[p - 1] = id; stack[top++] = p - 1 }
                if (px < w - 1 && label[p + 1] == -1) { label[p + 1] = id; stack[top++] = p + 1 }
                if (py > 0 && label[p - w] == -1) { label[p - w] = id; stack[top++] = p - w }
                if (py < h - 1 && label[p + w] == -1) { label[p + w] = id; stack[top++] = p + w }
            }
            if (count < minPixels) continue
            val quad = cornersOf(ext, w, h)
            quads.add(FoundQuad(quad, quadArea(quad, 1.0, 1.0), count))
        }
        return quads.sortedByDescending { it.areaFraction }
    }

    /** The largest bright region, or null. */
    fun findLargestQuad(image: LumaImage, rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)): FoundQuad? =
        findBrightQuads(image, rectOfInterest).firstOrNull()

    private fun updateExtremes(ext: IntArray, p: Int, x: Int, y: Int, w: Int) {
        fun xOf(q: Int) = q % w
        fun yOf(q: Int) = q / w
        if (x + y < xOf(ext[0]) + yOf(ext[0])) ext[0] = p
        if (x + y > xOf(ext[1]) + yOf(ext[1])) ext[1] = p
        if (x - y < xOf(ext[2]) - yOf(ext[2])) ext[2] = p
        if (x - y > xOf(ext[3]) - yOf(ext[3])) ext[3] = p
        if (x < xOf(ext[4])) ext[4] = p
        if (x > xOf(ext[5])) ext[5] = p
        if (y < yOf(ext[6])) ext[6] = p
        if (y > yOf(ext[7])) ext[7] = p
    }

    /** Pixel centres become normalized points; the outer pixel edge is used so a full region reaches 0 and 1. */
    private fun cornersOf(ext: IntArray, w: Int, h: Int): List<PointF> {
        fun point(q: Int, dx: Float, dy: Float) = PointF(((q % w) + dx) / w, ((q / w) + dy) / h)
        // diagonal extremes: top-left (min x+y), top-right (max x-y), bottom-right, bottom-left
        val diagonal = listOf(point(ext[0], 0f, 0f), point(ext[3], 1f, 0f), point(ext[1], 1f, 1f), point(ext[2], 0f, 1f))
        // axis extremes: top (min y), right (max x), bottom (max y), left (min x)
        val axis = listOf(point(ext[6], 0.5f, 0f), point(ext[5], 1f, 0.5f), point(ext[7], 0.5f, 1f), point(ext[4], 0f, 0.5f))
        val best = if (quadArea(axis, 1.0, 1.0) > quadArea(diagonal, 1.0, 1.0) * 1.1) axis else diagonal
        return orderClockwiseFromTopLeft(best)
    }

    /** Orders four points clockwise (on screen, y down), starting with the one nearest the top-left. */
    fun orderClockwiseFromTopLeft(points: List<PointF>): List<PointF> {
        val cx = points.sumOf { it.x.toDouble() } / points.size
        val cy = points.sumOf { it.y.toDouble() } / points.size
        val sorted = points.sortedBy { atan2(it.y - cy, it.x - cx) }
        val first = sorted.indices.minByOrNull { sorted[it].x + sorted[it].y } ?: 0
        return List(sorted.size) { sorted[(first + it) % sorted.size] }
    }

    /** Shoelace area of a polygon whose normalized points are scaled by sx, sy. */
    fun quadArea(points: List<PointF>, sx: Double, sy: Double): Double {
        var sum = 0.0
        for (i in points.indices) {
            val a = points[i]
            val b = points[(i + 1) % points.size]
            sum += a.x * sx * b.y * sy - b.x * sx * a.y * sy
        }
        return abs(sum) / 2
    }

    /** Largest deviation from 90 degrees among the corner angles, on a width x height image. */
    fun maxAngleDeviation(corners: List<PointF>, width: Int, height: Int): Double {
        var worst = 0.0
        for (i in corners.indices) {
            val p = corners[i]
            val a = corners[(i + corners.size - 1) % corners.size]
            val b = corners[(i + 1) % corners.size]
            val ax = (a.x - p.x) * width.toDouble()
            val ay = (a.y - p.y) * height.toDouble()
            val bx = (b.x - p.x) * width.toDouble()
            val by = (b.y - p.y) * height.toDouble()
            val norm = hypot(ax, ay) * hypot(bx, by)
            if (norm == 0.0) return 90.0
            val angle = Math.toDegrees(acos(((ax * bx + ay * by) / norm).coerceIn(-1.0, 1.0)))
            worst = max(worst, abs(angle - 90))
        }
        return worst
    }

    /** Width over height of the page the corners outline: mean of top and bottom over mean of the sides. */
    fun aspectRatio(corners: List<PointF>, width: Int, height: Int): Double {
        fun len(a: PointF, b: PointF) = hypot((a.x - b.x) * width.toDouble(), (a.y - b.y) * height.toDouble())
        val horizontal = (len(corners[0], corners[1]) + len(corners[3], corners[2])) / 2
        val vertical = (len(corners[0], corners[3]) + len(corners[1], corners[2])) / 2
        return if (vertical == 0.0) 0.0 else horizontal / vertical
    }

    /** Share of pixels with a strong Sobel gradient (on the downscaled luma). */
    fun edgeDensity(image: LumaImage): Double {
        val small = image.downscaled(MAX_SIDE)
        val w = small.width
        val h = small.height
        if (w < 3 || h < 3) return 0.0
        val l = small.luma
        var strong = 0
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            val gx = l[i - w + 1] + 2 * l[i + 1] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - 1] - l[i + w - 1]
            val gy = l[i + w - 1] + 2 * l[i + w] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - w] - l[i - w + 1]
            if (sqrt((gx * gx + gy * gy).toDouble()) > 100) strong++
        }
        return strong.toDouble() / ((w - 2) * (h - 2))
    }
}
