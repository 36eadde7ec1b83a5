/*
 * Loads a page's original preview image, runs contour detection on it and emits the polygon, the
 * line sets and the bitmap as one value. When detection ends with any of the four OK statuses, the
 * detector's polygon is used as it is. Otherwise the detector's corners are kept if there are any,
 * or else the full-page polygon is used.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class DetectPolygonOnPageUseCase(
    private val contourDetector: ContourDetector,
    private val pageFileStorage: PageFileStorage
) {

    data class BitmapLines(
        val polygon: List<PointF>,
        val vertical: List<Line2D>?,
        val horizontal: List<Line2D>?,
        val bitmap: Bitmap
    )

    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> {
        return flow {
            // If there is no preview image, detection is skipped and the flow emits null.
            val bitmapLines = pageFileStorage.getPreviewImage(page.pageId, PageFileStorage.PageFileType.ORIGINAL)?.let {
                val detectionResult = contourDetector.detect(it)
                if (detectionResult != null && (detectionResult.status == DetectionStatus.OK
                    || detectionResult.status == DetectionStatus.OK_BUT_BAD_ANGLES
                    || detectionResult.status == DetectionStatus.OK_BUT_TOO_SMALL
                    || detectionResult.status == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO)) {
                        val horizontal = detectionResult.horizontalLines
                        val vertical = detectionResult.verticalLines
                        // This branch assumes the OK statuses come with a polygon; a null polygonF
                        // throws here.
                        val polygon: List<PointF> = detectionResult.polygonF!!
                        BitmapLines(polygon, vertical, horizontal, it)
                } else {
                        // Fall back to the full page polygon when no corners were found
                        val detectedCorners = detectionResult?.polygonF ?: listOf()
                        // So a failed or empty detection still gives a polygon that covers the
                        // whole page.
                        val polygon = if (detectedCorners.isEmpty()) PolygonHelper.fullPolygon else detectedCorners
                        val horizontalLines = detectionResult?.horizontalLines
                        val verticalLines = detectionResult?.verticalLines
                        BitmapLines(polygon, verticalLines, horizontalLines, it)
                }
            }
            emit(bitmapLines)
        }.take(1)
    }
}
