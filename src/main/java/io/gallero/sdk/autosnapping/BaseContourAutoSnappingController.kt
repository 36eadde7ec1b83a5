package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Page snapping controller that analyzes a series of [Param]s before running the base auto snapping predicates.
 * The snapping will not be performed if the contour detection status was not OK for enough consecutive cycles
 * or if the detected polygon is not stable.
 */
abstract class BaseContourAutoSnappingController(
    cameraView: IGalleroCameraView,
) : BaseAutoSnappingController<BaseContourAutoSnappingController.Param>(cameraView) {

    /**
     * A holder for all input data required for the analysis.
     *
     * @param status [DetectionStatus]
     * @param polygon Detected polygon points coordinates
     */
    data class Param(
        val status: DetectionStatus,
        val polygon: List<PointF>
    )

    /**
     * Holds the consecutive-OK counter; this state lives for the whole controller.
     */
    val statusPredicate: ContourDetectionStatusAutoSnappingPredicate = ContourDetectionStatusAutoSnappingPredicate()
    val polygonPredicate: PolygonCloseAutoSnappingPredicate = PolygonCloseAutoSnappingPredicate()

    /**
     * Clears the base predicates and forgets the last polygon, so the next polygon is accepted
     * without a comparison.
     */
    override fun resetPredicates() {
        super.resetPredicates()
        polygonPredicate.reset()
    }

    /**
     * @see ContourDetectionStatusAutoSnappingPredicate.ignoreBadAspectRatio
     */
    var ignoreBadAspectRatio: Boolean
        get() = statusPredicate.ignoreBadAspectRatio
        set(value) {
            statusPredicate.ignoreBadAspectRatio = value
        }

    /**
     * Both gates run on every frame: the status predicate counts consecutive OK frames and the
     * polygon predicate stores the latest polygon, so neither call may be skipped or
     * short-circuited away casually.
     */
    override fun runPredicates(param: Param): Boolean {
        return if (!statusPredicate.checkState(param.status) or !polygonPredicate.checkState(param.polygon)) {
            // Only the base predicates are reset here; the status counter and last polygon keep
            // their state so stability can build up across frames.
            super.resetPredicates()
            false
        } else {
            super.runPredicates(param)
        }
    }

}
