package io.gallero.sdk.util

import android.graphics.PointF
import kotlin.math.hypot

/**
 * Helpers for polygons whose points are normalized to 0..1 of an image.
 */
object PolygonHelper {

    /**
     * The whole image: (0,0), (1,0), (1,1), (0,1).
     */
    @JvmStatic
    val fullPolygon: List<PointF>
        /**
         * Each read builds a new list, so callers may change its points without affecting anyone
         * else.
         */
        @JvmName("fullPolygon") get() = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))

    @JvmStatic
    fun getFullPolygon(): List<PointF> = fullPolygon

    /**
     * The polygon as it lies on the image turned clockwise by degrees (a multiple of 90).
     */
    @JvmStatic
    fun rotatePolygon(polygon: List<PointF>, degrees: Int): List<PointF> {
        // The angle is normalised first, so -90 acts as 270. Angles that are not multiples of 90
        // leave the points unchanged. For example, (0.2, 0.1) at 90 becomes (0.9, 0.2).
        return polygon.map { point ->
            when (((degrees % 360) + 360) % 360) {
                90 -> PointF(1f - point.y, point.x)
                180 -> PointF(1f - point.x, 1f - point.y)
                270 -> PointF(point.y, 1f - point.x)
                else -> PointF(point.x, point.y)
            }
        }
    }

    /**
     * Width over height of the page that a four-point polygon on a frame outlines, as the frame
     * appears turned by its orientation: the mean of the top and bottom edges over the mean of
     * the left and right edges, in pixels.
     */
    @JvmStatic
    fun approximatePolygonAspectRatio(polygon: List<PointF>, frameWidth: Int, frameHeight: Int, orientation: Int): Double {
        // Anything but four points gives the neutral ratio 1.0.
        if (polygon.size != 4) {
            return 1.0
        }
        // Scaling to pixels matters on non-square frames, where normalized lengths would skew the
        // ratio.
        val points = polygon.map { PointF(it.x * frameWidth, it.y * frameHeight) }
        fun length(a: PointF, b: PointF) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())
        // Points are taken in the order top-left, top-right, bottom-right, bottom-left.
        val horizontal = (length(points[0], points[1]) + length(points[3], points[2])) / 2
        val vertical = (length(points[0], points[3]) + length(points[1], points[2])) / 2
        // A collapsed edge pair gives 1.0 rather than dividing by zero.
        if (horizontal == 0.0 || vertical == 0.0) {
            return 1.0
        }
        // Orientations 90 and 270 swap the axes. With horizontal 400 and vertical 200, the result
        // is 2.0 at 0 and 0.5 at 90.
        return if ((orientation / 90) % 2 != 0) vertical / horizontal else horizontal / vertical
    }
}
