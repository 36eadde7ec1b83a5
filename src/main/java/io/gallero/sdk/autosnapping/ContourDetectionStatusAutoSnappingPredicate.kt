package io.gallero.sdk.autosnapping

import androidx.annotation.Keep
import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.core.contourdetector.DetectionStatus
import java.util.concurrent.atomic.AtomicInteger

/**
 * Predicate that analyzes a series of page contour analysis (with [DetectionStatus])
 */
@Keep
class ContourDetectionStatusAutoSnappingPredicate : IAutoSnappingPredicate<DetectionStatus> {
    /**
     * Atomic so reads and updates stay consistent if frames are checked from more than one thread.
     */
    private val okDetectionCount = AtomicInteger(0)

    /**
     * Whether [DetectionStatus.OK_BUT_BAD_ASPECT_RATIO] is accepted as well as [DetectionStatus.OK].
     */
    var ignoreBadAspectRatio: Boolean = IGNORE_ASPECT_RATIO_DEFAULT

    /**
     * Returns true only once two acceptable frames have already been counted, so the third
     * consecutive acceptable frame is the first to pass. Any other status sets the counter back to
     * zero.
     */
    override fun checkState(param: DetectionStatus): Boolean {
        val isOkDetection = param == DetectionStatus.OK
        val isOkButBadAspectRatioDetection = (ignoreBadAspectRatio && param == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO)
        val isAcceptableAutoSnapDetectionStatus = isOkDetection || isOkButBadAspectRatioDetection
        val reachedThreshold = okDetectionCount.get() >= OK_DETECTIONS_COUNT_FOR_AUTOSNAP

        when {
            isAcceptableAutoSnapDetectionStatus && reachedThreshold -> return true

            // The counter stops growing once the threshold is reached, because that branch returns
            // first, so it cannot overflow.
            isAcceptableAutoSnapDetectionStatus -> okDetectionCount.incrementAndGet()

            else -> okDetectionCount.set(0)
        }

        return false
    }

    companion object {
        /**
         * Default value of [ignoreBadAspectRatio].
         */
        @Deprecated("The constant will be removed in the future.", ReplaceWith("false"))
        const val IGNORE_ASPECT_RATIO_DEFAULT: Boolean = false

        /**
         * Default number of consecutive frames with valid contour detection to trigger the autosnapping.
         */
        @Deprecated("The constant will be removed in the future.", ReplaceWith("2"))
        const val OK_DETECTIONS_COUNT_FOR_AUTOSNAP: Int = 2
    }
}
