/*
 * Stand-in for the native part of io.gallero.sdk.core.contourdetector.ContourDetector (the SDK's
 * native engine library is not available): finds the largest bright region on the picture's luma
 * (ContourFinder: Otsu threshold, connected components, four corners clockwise from top-left,
 * normalized) and grades it. Both detector types (edge based, ML based) use this same method.
 *
 * Statuses, in the order they are checked:
 *  - ERROR_TOO_DARK: the 99th percentile of the luma is below 50 (even the brightest part is dark);
 *  - ERROR_TOO_NOISY: more than 35% of the pixels carry a strong Sobel gradient;
 *  - ERROR_NOTHING_DETECTED: no bright region (no contrast, or only tiny regions);
 *  - OK_BUT_TOO_SMALL: size score below the accepted size score. Size score =
 *    100 * min(1, 2 * quad area / area of the rect of interest), so the default 80 asks for 40%;
 *  - OK_BUT_BAD_ANGLES: angle score below the accepted angle score. Angle score =
 *    100 * (1 - largest corner deviation from 90 degrees / 90), so the default 75 allows 22.5 degrees;
 *  - OK_BUT_BAD_ASPECT_RATIO: required ratios are set and the page's width/height is more than
 *    10% away from each of them;
 *  - OK otherwise. The detection score is the mean of the size and angle scores.
 * The stand-in keeps no polygon history between frames, so resetPolygonHistory has nothing to clear.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Implements(value = ContourDetector::class, isInAndroidSdk = false)
class ShadowContourDetector {

    /** The engine object behind a detector pointer. */
    class Engine(val isMlBased: Boolean) {
        var acceptedAngleScore = 75.0
        var acceptedSizeScore = 80.0
        var rectOfInterest = RectF(0f, 0f, 1f, 1f)
        var requiredAspectRatios: List<PageAspectRatio> = emptyList()

        fun detect(image: LumaImage): DetectionResult {
            val sorted = image.luma.copyOf().also { it.sort() }
            if (sorted.isEmpty() || sorted[(sorted.size - 1) * 99 / 100] < DARK_LUMA) {
                return empty(DetectionStatus.ERROR_TOO_DARK)
            }
            if (ContourFinder.edgeDensity(image) > NOISY_EDGE_SHARE) {
                return empty(DetectionStatus.ERROR_TOO_NOISY)
            }
            val quad = ContourFinder.findLargestQuad(image, rectOfInterest)
                ?: return empty(DetectionStatus.ERROR_NOTHING_DETECTED)
            val corners = quad.corners
            val roiArea = max(1e-6, (rectOfInterest.width() * rectOfInterest.height()).toDouble())
            val sizeScore = 100 * min(1.0, 2 * quad.areaFraction / roiArea)
            val angleScore = 100 * (1 - ContourFinder.maxAngleDeviation(corners, image.width, image.height) / 90)
            val ratio = ContourFinder.aspectRatio(corners, image.width, image.height)
            val status = when {
                sizeScore < acceptedSizeScore -> DetectionStatus.OK_BUT_TOO_SMALL
                angleScore < acceptedAngleScore -> DetectionStatus.OK_BUT_BAD_ANGLES
                requiredAspectRatios.isNotEmpty() && requiredAspectRatios.none {
                    it.height > 0 && abs(ratio - it.width / it.height) <= RATIO_TOLERANCE * (it.width / it.height)
                } -> DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                else -> DetectionStatus.OK
            }
            return DetectionResult(
                status,
                corners.map { Point((it.x * image.width).toInt(), (it.y * image.height).toInt()) },
                corners,
                (sizeScore + angleScore) / 2,
                listOf(Line2D(corners[0], corners[1]), Line2D(corners[3], corners[2])),
                listOf(Line2D(corners[0], corners[3]), Line2D(corners[1], corners[2]))
            )
        }

        private fun empty(status: DetectionStatus) =
            DetectionResult(status, emptyList(), emptyList<PointF>(), 0.0, emptyList(), emptyList())
    }

    @Implementation
    fun ctor(isMlBased: Boolean): Long = NativeHandles.put(Engine(isMlBased))

    @Implementation
    fun dtor(nativeImplPtr: Long) = NativeHandles.remove(nativeImplPtr)

    @Implementation
    fun detect(implPtr: Long, bitmap: Bitmap): DetectionResult =
        NativeHandles.get<Engine>(implPtr).detect(LumaImage.of(bitmap))

    @Implementation
    fun detectNV21(nativeImplPtr: Long, nv21: ByteArray, width: Int, height: Int): DetectionResult =
        NativeHandles.get<Engine>(nativeImplPtr).detect(LumaImage.ofNv21(nv21, width, height))

    @Implementation
    fun setAcceptedAngleScore(nativeImplPtr: Long, angle: Double) {
        NativeHandles.get<Engine>(nativeImplPtr).acceptedAngleScore = angle
    }

    @Implementation
    fun setAcceptedSizeScore(nativeImplPtr: Long, score: Double) {
        NativeHandles.get<Engine>(nativeImplPtr).acceptedSizeScore = score
    }

    @Implementation
    fun setRectOfInterest(nativeImplPtr: Long, x: Double, y: Double, width: Double, height: Double) {
        NativeHandles.get<Engine>(nativeImplPtr).rectOfInterest =
            RectF(x.toFloat(), y.toFloat(), (x + width).toFloat(), (y + height).toFloat())
    }

    @Implementation
    fun setRequiredAspectRatios(nativeImplPtr: Long, requiredAspectRatios: List<PageAspectRatio>) {
        NativeHandles.get<Engine>(nativeImplPtr).requiredAspectRatios = requiredAspectRatios.toList()
    }

    @Implementation
    fun resetPolygonHistory(nativeImplPtr: Long) {
    }

    companion object {
        const val DARK_LUMA = 50
        const val NOISY_EDGE_SHARE = 0.35
        const val RATIO_TOLERANCE = 0.10
    }
}
