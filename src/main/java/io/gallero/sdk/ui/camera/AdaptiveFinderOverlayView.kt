/*
 * Fits the camera finder to the page being detected. Each successful contour detection result
 * reaches handleDetectionResult, which picks the required aspect ratio closest to the detected
 * polygon. It then computes the finder insets for that ratio inside the visible preview area. The
 * insets are animated through four overlay padding animators run together. Detections are ignored
 * while an animation runs, and are also ignored when a fixed finder size is set.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.core.graphics.Insets
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.util.PolygonHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * A [FinderOverlayView] that adapts the finder to the required aspect ratio closest to the detected page.
 *
 * Feed it with detection results through [contourDetectorFrameHandler].
 */
open class AdaptiveFinderOverlayView @JvmOverloads constructor(context: Context, attr: AttributeSet) :
    FinderOverlayView(context, attr) {

    /**
     * Holds the current padding animation. handleDetectionResult checks it to drop detections
     * while it runs, and animateToInsets replaces it on each new target.
     */
    private var paddingAnimator: AnimatorSet = AnimatorSet()

    init {
        // Animates child layout changes that follow the finder resizing.
        layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
    }

    /**
     * Use it as a [ContourDetectorFrameHandler.ResultHandler] to update the current finder properties accordingly to the latest detected page.
     */
    val contourDetectorFrameHandler: ContourDetectorFrameHandler.ResultHandler =
        ContourDetectorFrameHandler.ResultHandler { result ->
            when (result) {
                is FrameHandlerResult.Success<ContourDetectorFrameHandler.DetectedFrame> -> {
                    handleDetectionResult(
                        result.value.requiredPageAspectRatios.orEmpty(),
                        result.value.detectionStatus,
                        result.value.frameWidth,
                        result.value.frameHeight,
                        result.value.frameOrientation,
                        result.value.polygon
                    )
                }
                else -> Unit
            }
            return@ResultHandler false
        }

    /**
     * Updates the finder from one detection. Ratios passed here are stored on the view, and the
     * stored ones are used, so ratios set earlier still apply.
     */
    fun handleDetectionResult(
        requiredAspectRatios: List<AspectRatio>,
        detectionStatus: DetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>,
    ) {
        // A fixed finder size overrides adaptation, so nothing is computed.
        if (fixedFinderWidthInPx > 0 && fixedFinderHeightInPx > 0) {
            return
        }

        // An empty list keeps the ratios already stored instead of clearing them.
        if (requiredAspectRatios.isNotEmpty()) {
            setRequiredAspectRatiosInternal(requiredAspectRatios)
        }
        // The ratios stored on the view are used, as they may have been set before this detection
        val currentAspectRatios = this.requiredAspectRatios
        // Adapts only when ratios exist, no animation is in progress, a polygon was found and the
        // status is one of the OK variants.
        if (!currentAspectRatios.isNullOrEmpty() && paddingAnimator.isRunning.not() && polygon.isNotEmpty() && detectionStatus.run {
                this == DetectionStatus.OK
                        || this == DetectionStatus.OK_BUT_BAD_ANGLES
                        || this == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                        || this == DetectionStatus.OK_BUT_TOO_SMALL
                        || this == DetectionStatus.OK_OFF_CENTER
            }) {

            val (previewFrameWidth, previewFrameHeight) = calculatePreviewFrameSize()

            // These paddings centre the preview inside the view. For example, a measured height of
            // 2000 and a preview height of 1600 give 200 above and 200 below.
            val topPadding = (measuredHeight - previewFrameHeight) / 2
            val leftPadding = (measuredWidth - previewFrameWidth) / 2

            // Width and height left for the finder once these paddings are subtracted from the
            // preview frame.
            val (totalWidthPaddings, totalHeightPaddings) = calculateTotalPaddings(leftPadding, topPadding)

            val targetWidth = previewFrameWidth - totalWidthPaddings
            val targetHeight = previewFrameHeight - totalHeightPaddings
            val fallbackRatio = targetWidth.toDouble() / targetHeight

            // The detected polygon's ratio, estimated from frame coordinates with the frame
            // orientation taken into account.
            val approximateRatio = PolygonHelper.approximatePolygonAspectRatio(
                polygon, frameWidth, frameHeight, frameOrientation
            )
            // Keeps the ratio whose width/height is nearest the polygon's; ties keep the earlier
            // one. For example, with an estimate of 0.7 and ratios of 1.0 and 0.75, the
            // differences are 0.3 and 0.05, so 0.75 wins.
            val aspectRatio = currentAspectRatios.firstOrNull()?.let { firstRatio ->
                currentAspectRatios.fold(
                    firstRatio to abs(approximateRatio - (firstRatio.width / firstRatio.height))
                ) { (cachedRatio, ratioDiff), newRatio ->
                    val newDiff = abs(approximateRatio - (newRatio.width / newRatio.height))
                    if (ratioDiff > newDiff) newRatio to newDiff else cachedRatio to ratioDiff
                }.first
            }
            val ratio = aspectRatio?.let { it.width.toDouble() / it.height } ?: fallbackRatio

            val (width, height) = calculateTargetSize(ratio, targetHeight, targetWidth)

            // Each inset is the finder inset, plus half the unused target length, plus the larger
            // of the safe area inset and the preview padding. For example, targetHeight 1400 and
            // height 1000 add 200 to both top and bottom.
            val top = finderInsets.top + (targetHeight - height) / 2 + max(safeAreaInsets.top, topPadding)
            val bottom =
                finderInsets.bottom + (targetHeight - height) / 2 + max(safeAreaInsets.bottom, topPadding)
            val left = finderInsets.left + (targetWidth - width) / 2 + max(safeAreaInsets.left, leftPadding)
            val right = finderInsets.right + (targetWidth - width) / 2 + max(safeAreaInsets.right, leftPadding)

            val proposedInsets = Insets.of(left, top, right, bottom)

            // View.post runs the animation on the UI thread from the view's message queue.
            post {
                animateToInsets(proposedInsets)
            }
        }
    }

    private fun animateToInsets(proposedInsets: Insets) {
        // Skips the animation when the insets already match, so the running state is not reset
        // needlessly.
        if (overlayRightPadding == proposedInsets.right
            && overlayLeftPadding == proposedInsets.left
            && overlayTopPadding == proposedInsets.top
            && overlayBottomPadding == proposedInsets.bottom
        ) return

        val rightAnimator = ValueAnimator.ofInt(overlayRightPadding, proposedInsets.right).apply {
            addUpdateListener { valueAnimator -> overlayRightPadding = valueAnimator.animatedValue as Int }
        }
        val leftAnimator = ValueAnimator.ofInt(overlayLeftPadding, proposedInsets.left).apply {
            addUpdateListener { valueAnimator -> overlayLeftPadding = valueAnimator.animatedValue as Int }
        }
        val topAnimator = ValueAnimator.ofInt(overlayTopPadding, proposedInsets.top).apply {
            addUpdateListener { valueAnimator -> overlayTopPadding = valueAnimator.animatedValue as Int }
        }
        // Only the bottom animator redraws. Because all four animators share one set and one
        // duration, that redraw picks up the other paddings too.
        val bottomAnimator = ValueAnimator.ofInt(overlayBottomPadding, proposedInsets.bottom).apply {
            addUpdateListener { valueAnimator ->
                overlayBottomPadding = valueAnimator.animatedValue as Int
                initPaintAndRect()
                invalidate()
                resizeContentViews()
            }
        }
        // Calling end before cancel jumps the old set to its final paddings, so the new animators
        // start from settled values.
        paddingAnimator.end()
        paddingAnimator.cancel()
        paddingAnimator = AnimatorSet()
        paddingAnimator.playTogether(rightAnimator, leftAnimator, topAnimator, bottomAnimator)
        paddingAnimator.duration = 200L
        paddingAnimator.start()
    }
}
