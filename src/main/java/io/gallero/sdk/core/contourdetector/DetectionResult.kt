/*
 * Holds one detection's status, its polygon as integer and float points, a score, and the
 * horizontal and vertical lines found.
 */
package io.gallero.sdk.core.contourdetector

import android.graphics.Point
import android.graphics.PointF

data class DetectionResult(
    val status: DetectionStatus,
    val polygon: List<Point>,
    val polygonF: List<PointF>,
    val detectionScore: Double,
    val horizontalLines: List<Line2D>,
    val verticalLines: List<Line2D>
)
