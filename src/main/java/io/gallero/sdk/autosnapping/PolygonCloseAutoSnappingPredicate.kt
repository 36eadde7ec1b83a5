package io.gallero.sdk.autosnapping

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.camera.autosnapping.ResettablePredicate
import kotlin.math.abs

/**
 * Predicate determines whether two consecutive detected polygons are close enough to each other
 * i.e. whether detected document is static.
 */
@Keep
class PolygonCloseAutoSnappingPredicate : IAutoSnappingPredicate<List<PointF>>, ResettablePredicate {
    var lastDetectedPolygon: List<PointF>? = null

    /**
     * Check whether `polygon` is close enough to `polygon2`, comparing the first and the third points.
     * Returns `true` if polygons are equal or close enough to be treated as stable.
     * Returns `false` otherwise.
     *
     * @param polygon First polygon
     * @param polygon2 Second polygon
     */
    fun isClose(polygon: List<PointF>, polygon2: List<PointF>): Boolean {
        // Only corners 0 and 2 are compared, so both polygons need at least three points. The
        // check is strictly less than 0.05 on each axis, for example 0.30 against 0.34 passes and
        // 0.30 against 0.35 fails.
        return (abs(polygon[0].x - polygon2[0].x) < OK_DETECTIONS_THRESHOLD
                && abs(polygon[0].y - polygon2[0].y) < OK_DETECTIONS_THRESHOLD
                && abs(polygon[2].x - polygon2[2].x) < OK_DETECTIONS_THRESHOLD
                && abs(polygon[2].y - polygon2[2].y) < OK_DETECTIONS_THRESHOLD)
    }

    override fun reset() {
        lastDetectedPolygon = null
    }

    /**
     * An empty polygon fails and clears the history. The first non-empty polygon after that
     * passes, because there is nothing to compare it with.
     */
    override fun checkState(param: List<PointF>): Boolean {
        val previous = lastDetectedPolygon
        when {
            param.isEmpty() -> {
                lastDetectedPolygon = null
                return false
            }

            else -> {
                // The stored polygon is replaced even when the comparison fails, so each frame is
                // compared only with the frame just before it.
                lastDetectedPolygon = param
                return previous == null || isClose(previous, param)
            }
        }
    }

    companion object {
        /**
         * Coordinate difference threshold between two points.
         * Difference between two documents corner positions must be smaller than this constant
         * to be treated as stable.
         */
        @Deprecated("The constant will be removed in the future.", ReplaceWith("0.05"))
        const val OK_DETECTIONS_THRESHOLD: Double = 0.05
    }
}
