/*
 * Runs a contour detector on each camera preview frame and sends the outcome to registered result
 * handlers. For each frame, handleFrame first checks the edge-detection license. It then loads the
 * current aspect ratios (swapped for landscape) and the rotated visible area into the detector and
 * runs detection. An OK-type status may then be changed to off-center or too-small by comparing
 * the polygon's pixel bounds with the finder rectangle. The outcome is wrapped in a DetectedFrame
 * and broadcast through notifyHandlers, while a license failure is broadcast as a Failure instead.
 * The handler set is locked separately from the frame lock, so handlers can be added or removed
 * while frames are being handled.
 */
package io.gallero.sdk.contourdetector

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.Collections

/**
 * Detects edges on preview frames based on the specified contour detector.
 */
@Suppress("RedundantContructor")
class ContourDetectorFrameHandler(context: Context, private val contourDetector: ContourDetector) : FrameHandler() {

    companion object {
        /**
         * Attaches the ContourDetectorFrameHandler to the [IGalleroCameraView] either
         * by reusing an existing instance, or by creating a new one.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, detector: ContourDetector): ContourDetectorFrameHandler {
            // If a handler of this class is already attached to the view it is reused, and the
            // detector passed in is then ignored.
            var result = cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java)
            if (result == null) {
                // The view must also be an Android View, because any other IGalleroCameraView
                // implementation makes this cast throw ClassCastException.
                val context = (cameraView as View).context
                result = ContourDetectorFrameHandler(context, detector)
            }
            // This runs on both paths, so the returned handler is registered with the view whether
            // it is new or reused.
            cameraView.addFrameHandler(result)
            return result
        }
    }

    /**
     * A single-method callback that receives either a DetectedFrame or a license error; the
     * Boolean it returns is OR-ed into notifyHandlers' result.
     */
    fun interface ResultHandler : BaseResultHandler<DetectedFrame, SdkLicenseError>

    abstract class ContourDetectorResultHandler : ResultHandler

    /**
     * Holds the result for one frame: the status after the finder checks, the polygon, the frame
     * geometry, the score and the ratios that were in force. adjustDetectionStatus scales the
     * polygon points by the frame size, so they are treated as fractions of the frame.
     */
    class DetectedFrame {
        val detectionStatus: DetectionStatus
        val frameOrientation: Int
        val frameWidth: Int
        val frameHeight: Int
        val polygon: List<PointF>
        val detectionScore: Double
        val finderRect: Rect?
        val requiredPageAspectRatios: List<AspectRatio>?

        @Deprecated(
            "Constructor is deprecated due to detectionScore value missing, use another constructor or replace it directly with:",
            replaceWith = ReplaceWith(
                "DetectedFrame(detectionStatus, polygon, frameOrientation, frameWidth, frameHeight, detectionScore, finderRect, requiredPageAspectRatios)"
            )
        )
        /**
         * Score becomes 0.0, and the finder rect and aspect ratios become null.
         */
        constructor(detectionStatus: DetectionStatus, polygon: List<PointF>?, frameOrientation: Int, frameWidth: Int, frameHeight: Int) {
            this.detectionStatus = detectionStatus
            this.frameOrientation = frameOrientation
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            // Collections.unmodifiableList gives a read-only view, not a copy, so later changes to
            // the caller's list still show through.
            this.polygon = Collections.unmodifiableList(polygon)
            this.detectionScore = 0.0
            this.finderRect = null
            this.requiredPageAspectRatios = null
        }

        constructor(detectionStatus: DetectionStatus, polygon: List<PointF>?, frameOrientation: Int,
                    frameWidth: Int, frameHeight: Int, detectionScore: Double,
                    finderRect: Rect?, requiredPageAspectRatios: List<AspectRatio>?) {
            this.detectionStatus = detectionStatus
            this.frameOrientation = frameOrientation
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            this.polygon = Collections.unmodifiableList(polygon)
            this.detectionScore = detectionScore
            this.finderRect = finderRect
            this.requiredPageAspectRatios = requiredPageAspectRatios
        }
    }

    private val sapManager: SapManager = SapSingleton.getInstance()
    /**
     * Because this is a set, registering the same handler twice keeps one entry. Every access
     * synchronizes on the set itself.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * Pixel margin used by isTooSmall: the polygon may sit this far inside each finder edge before
     * the frame counts as too small.
     */
    private val innerThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
    /**
     * Pixel margin used by isOffCenter: the polygon may stick out this far past each finder edge
     * before the frame counts as off center.
     */
    private val outerThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)
    /**
     * Stored in the portrait sense and turned per frame for landscape. An empty list means no
     * requirement, and it also turns off the too-small check.
     */
    private var requiredPageAspectRatios: List<AspectRatio> = emptyList()

    /**
     * Sets the accepted angle score of the contour detector, must be within 0..100.
     */
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // Both bounds are inclusive, so 0 and 100 are accepted.
        if (acceptedAngleScore < 0 || acceptedAngleScore > 100) {
            throw IllegalArgumentException("Invalid acceptedAngleScore value.")
        }
        contourDetector.setAcceptedAngleScore(acceptedAngleScore)
    }

    /**
     * Sets the accepted size score of the contour detector, must be within 0..100.
     */
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        if (acceptedSizeScore < 0 || acceptedSizeScore > 100) {
            throw IllegalArgumentException("Invalid acceptedSizeScore value.")
        }
        contourDetector.setAcceptedSizeScore(acceptedSizeScore)
    }

    /**
     * Sets the page aspect ratios required from detected contours; null clears them.
     */
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>?) {
        // Null is stored as an empty list, which turns off the too-small check and clears the
        // detector's ratios.
        this.requiredPageAspectRatios  = requiredPageAspectRatios ?: emptyList()
        // The ratios go to the detector unturned here. For non-empty lists,
        // updateRequiredAspectRatios replaces them on every frame to match its orientation.
        contourDetector.setRequiredAspectRatios(this.requiredPageAspectRatios)
    }

    /**
     * Frames on one instance are processed one at a time, because the detector settings below are
     * changed per frame.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // Without a license, handlers get a Failure and detection never runs for this frame.
        if (!sapManager.checkLicenseStatus(SdkFeature.EdgeDetection)) {
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }

        // Both updates must come before detect, so this frame is detected with settings that match
        // its orientation.
        updateRequiredAspectRatios(previewFrame.frameOrientation)
        updateRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)

        val result = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
        // A null result counts as nothing detected, with an empty polygon and a score of 0.0.
        val detectionStatus = result?.status ?: DetectionStatus.ERROR_NOTHING_DETECTED
        val polygon: List<PointF> = result?.polygonF ?: emptyList()
        val adjustedDetectionStatus = adjustDetectionStatus(previewFrame, detectionStatus, polygon)
        val detectedFrame = DetectedFrame(
            detectionStatus = adjustedDetectionStatus,
            polygon = polygon,
            frameOrientation = previewFrame.frameOrientation,
            frameWidth = previewFrame.width,
            frameHeight = previewFrame.height,
            detectionScore = result?.detectionScore ?: 0.0,
            finderRect = previewFrame.finderRect,
            requiredPageAspectRatios = requiredPageAspectRatios
        )
        // True only if at least one result handler reported the result as handled.
        return notifyHandlers(FrameHandlerResult.Success(detectedFrame))
    }

    /**
     * Runs only for the four OK-type statuses and only when a finder rect exists and is non-empty,
     * since a null rect makes the comparison null rather than false. In that case the polygon must
     * have at least three points, because indices 0 and 2 are read.
     */
    private fun adjustDetectionStatus(previewFrame: Frame, detectionStatus: DetectionStatus, polygon: List<PointF>): DetectionStatus {

        // accepting the status only if OK
        // adjusting its final state based on finder rect
        return if ((detectionStatus == DetectionStatus.OK
                    || detectionStatus == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                    || detectionStatus == DetectionStatus.OK_BUT_TOO_SMALL
                    || detectionStatus == DetectionStatus.OK_BUT_BAD_ANGLES
            ) && previewFrame.finderRect?.isEmpty == false
        ) {
            val rotatedPolygon = rotatePolygon(polygon, previewFrame.frameOrientation)
            // A 0 or 180 orientation keeps the sizes; 90 or 270 swaps them. For example, a
            // 1280x720 frame at 90 gives width 720 and height 1280.
            val isPortrait = previewFrame.frameOrientation % 180 == 0
            val frameWidth = (if (isPortrait) previewFrame.width else previewFrame.height).toFloat()
            val frameHeight = (if (isPortrait) previewFrame.height else previewFrame.width).toFloat()
            // Points 0 and 2 are taken as opposite corners; e.g. (0.1, 0.2) and (0.9, 0.8) on
            // 720x1280 give Rect(72, 256, 648, 1024). Sorted, as turning moves the top-left corner.
            val polygonBounds = Rect(
                (rotatedPolygon[0].x * frameWidth).toInt(),
                (rotatedPolygon[0].y * frameHeight).toInt(),
                (rotatedPolygon[2].x * frameWidth).toInt(),
                (rotatedPolygon[2].y * frameHeight).toInt()).apply { sort() }
            when {
                // Off center is checked first, so it wins over too small when both apply.
                isOffCenter(previewFrame.finderRect!!, polygonBounds) -> DetectionStatus.OK_OFF_CENTER
                requiredPageAspectRatios.isNotEmpty()
                        && isTooSmall(previewFrame.finderRect!!, polygonBounds) -> DetectionStatus.OK_BUT_TOO_SMALL
                else -> detectionStatus
            }
        } else {
            detectionStatus
        }
    }

    /**
     * True if the polygon lies more than innerThreshold inside any finder edge. For example,
     * finder left 100, polygon left 180 and a threshold of 60 give 80 > 60, so the frame is too
     * small.
     */
    private fun isTooSmall(bounds: Rect, polygonBounds: Rect): Boolean {
        return polygonBounds.left - bounds.left > innerThreshold
                || polygonBounds.top - bounds.top > innerThreshold
                || bounds.bottom - polygonBounds.bottom > innerThreshold
                || bounds.right - polygonBounds.right > innerThreshold
    }

    /**
     * True if the polygon sticks out past any finder edge by more than outerThreshold. For
     * example, finder top 200, polygon top 130 and a threshold of 50 give 70 > 50, so the frame is
     * off center.
     */
    private fun isOffCenter(finderRect: Rect, polygonBounds: Rect): Boolean {
        return finderRect.left - polygonBounds.left > outerThreshold
                || finderRect.top - polygonBounds.top > outerThreshold
                || polygonBounds.bottom - finderRect.bottom > outerThreshold
                || polygonBounds.right - finderRect.right > outerThreshold
    }

    // notifies every handler; true if any of them handled the result
    fun notifyHandlers(result: FrameHandlerResult<DetectedFrame, SdkLicenseError>): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                var handled = false
                for (resultHandler: ResultHandler in resultHandlers) {
                    // The non-short-circuit or means every handler is called, even after an
                    // earlier one returns true.
                    handled = handled or resultHandler.handle(result)
                }
                handled
            }
        }
    }

    private fun rotatePolygon(polygon: List<PointF>, orientation: Int): List<PointF> {
        return PolygonHelper.rotatePolygon(polygon, orientation)
    }

    /**
     * Builds a fresh list each frame and leaves the stored portrait ratios unchanged.
     */
    private fun updateRequiredAspectRatios(frameOrientation: Int) {
        // With no required ratios the detector keeps the empty list set by setRequiredAspectRatios.
        if (!requiredPageAspectRatios.isEmpty()) {
            val portrait = frameOrientation % 180 == 0
            val adjusted = ArrayList<AspectRatio>(requiredPageAspectRatios.size)
            for (ar in requiredPageAspectRatios) {
                val aspectRatio: AspectRatio = if (portrait) {
                    AspectRatio(ar.width, ar.height)
                } else {
                    // For landscape frames width and height are swapped, so a 210x297 page ratio
                    // is sent to the detector as 297x210.
                    AspectRatio(ar.height, ar.width)
                }
                adjusted.add(aspectRatio)
            }
            contourDetector.setRequiredAspectRatios(adjusted)
        }
    }

    /**
     * A null visible rect leaves the detector's previous rect of interest in place.
     */
    private fun updateRectOfInterest(frameOrientation: Int, visibleRect: RectF?) {
        visibleRect?.let {
            // Working on a copy keeps the frame's own rect unchanged.
            val clone = RectF(it)
            val matrix = Matrix()
            // Rotation is about the center of the normalized unit square. At 90 degrees, the left
            // half (0, 0, 0.5, 1) maps to the top half (0, 0, 1, 0.5).
            matrix.setRotate(frameOrientation.toFloat(), 0.5f, 0.5f)
            matrix.mapRect(clone)
            contourDetector.setRectOfInterest(clone)
        }
    }

    /**
     * Uses the same lock as notifyHandlers, so this waits until a broadcast that is already
     * running has finished.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) { resultHandlers.clear() }
    }
}
