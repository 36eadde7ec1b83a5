/*
 * Runs a generic document recognizer on camera preview frames and passes its results to registered
 * result handlers. For each frame, handleFrame first checks the license feature behind every
 * accepted document type. It then squares the finder rectangle within the frame bounds and scans
 * the NV21 bytes. License failures and scan results both go through dispatchResult, which calls
 * the handlers while holding the handler set's lock. Handlers may be added or removed from other
 * threads while frames arrive, because the set is guarded by its own monitor and handleFrame is
 * synchronized on the instance.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Rect

import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.util.LinkedHashSet

import kotlin.jvm.JvmStatic

class GenericDocumentRecognizerFrameHandler(
        private val genericDocumentRecognizer: GenericDocumentRecognizer,
        private val shouldRecognize: Boolean = true
) : FrameHandler() {

    /**
     * Keeps insertion order and drops duplicates, so adding the same handler twice registers it
     * once; every access synchronizes on this set itself.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    companion object {
        /**
         * Attaches frame handler to the camera view and returns it. If there was some previously attached
         * frame handler of the same type, the same frame handler is returned.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView,
                   genericDocumentRecognizer: GenericDocumentRecognizer,
                   shouldRecognize: Boolean = true
        ): GenericDocumentRecognizerFrameHandler {
            // If a handler of this class is already attached, it is returned unchanged, so the
            // recognizer and shouldRecognize passed here are ignored in that case.
            val handler = cameraView.getAttachedFrameHandler(GenericDocumentRecognizerFrameHandler::class.java)
                    ?: GenericDocumentRecognizerFrameHandler(genericDocumentRecognizer, shouldRecognize)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }

    init {
        // Only an exact zero score triggers the warning, and construction still succeeds either
        // way.
        if (genericDocumentRecognizer.acceptedSharpnessScore == 0f) {
            logger.w(
                    "GenericDocumentRecognizerFrameHandler",
                    "To use an GenericDocumentRecognizerFrameHandler it is recommended to set" +
                            "the " +
                            "genericDocumentRecognizer.acceptedSharpnessScore > 0. Recommended value is 80"
            )
        }
    }

    /**
     * Output size can not be larger as the input size (in pixel) in both dimensions.
     * Output is a square centered on the input rect; its side is the longer side of the input,
     * limited by the shorter side of the frame.
     */
    private fun cropRectToFrame(
            frameWidth: Int, frameHeight: Int, changeOrientation: Boolean, origRect: Rect
    ): Rect {

        // A rect that is already square is returned as the same object and is not checked against
        // the frame bounds.
        if (origRect.width() == origRect.height()) {
            return origRect
        }

        // Example: a 400x200 rect in a 1280x720 frame gives size max(400, 200) = 400, capped at
        // min(1280, 720) = 720, so the size stays 400.
        val size = origRect.height().coerceAtLeast(origRect.width())
                .coerceAtMost(frameWidth.coerceAtMost(frameHeight))
        // Integer division drops one pixel from an odd size, so a size of 401 yields a 400-pixel
        // square.
        val halfSize = size / 2
        val centerX = origRect.centerX()
        val centerY = origRect.centerY()
        val left = centerX - halfSize
        val top = centerY - halfSize
        val right = centerX + halfSize
        val bottom = centerY + halfSize
        // For a frame at 90 or 270 degrees the width and height bounds are swapped, so the square
        // is placed in rotated coordinates.
        val portMaxX = if (changeOrientation) frameHeight else frameWidth
        val portMaxY = if (changeOrientation) frameWidth else frameHeight

        // If fit, return quickly
        if (left >= 0 && top >= 0 && right <= portMaxX && bottom <= portMaxY) {
            return Rect(left, top, right, bottom)
        }
        // Example: rect (0, 0, 400, 200) gives center (200, 100) and square (0, -100, 400, 300);
        // the top is 100 pixels out, so the square shifts down to (0, 0, 400, 400) in a 720-high
        // frame.
        val difNegLeft = if (left < 0) kotlin.math.abs(left) else 0
        val difNegTop = if (top < 0) kotlin.math.abs(top) else 0

        val difPosRight = if (right > portMaxX) right - portMaxX else 0
        val difPosBottom = if (bottom > portMaxY) bottom - portMaxY else 0

        // If does not fit in portrait coordinate space, shift square in the boundaries with a maximal possible size
        return Rect(
                left + difNegLeft - difPosRight, top + difNegTop - difPosBottom,
                right - difPosRight + difNegLeft, bottom - difPosBottom + difNegTop
        )
    }

    /**
     * Add a GenericDocumentRecognizerFrameHandler.ResultHandler that receives recognition results
     * and license errors.
     */
    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    /**
     * Remove a single GenericDocumentRecognizerFrameHandler.ResultHandler.
     */
    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    /**
     * Remove all GenericDocumentRecognizerFrameHandler.ResultHandler.
     */
    fun clearResultHandlers() = synchronized(resultHandlers) {
        resultHandlers.clear()
    }

    /**
     * Synchronized on the instance, so calls for the same handler run one at a time and never
     * overlap.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // If the list of accepted types is empty, no license check runs at all.
        genericDocumentRecognizer.acceptedDocumentTypes.forEach {
            val feature = when (it) {
                RootDocumentType.DeIdCardFront -> SdkFeature.IdCardScanning
                RootDocumentType.DeIdCardBack -> SdkFeature.IdCardScanning
                RootDocumentType.DePassport -> SdkFeature.IdCardScanning
                RootDocumentType.DeDriverLicenseFront -> SdkFeature.FeatureDriverLicenseRecognition
                RootDocumentType.DeDriverLicenseBack -> SdkFeature.FeatureDriverLicenseRecognition
            }
            // The first type whose feature is unlicensed ends the frame: a license failure goes to
            // the handlers and false is returned without scanning.
            if (!sapManager.checkLicenseStatus(feature)) {
                dispatchResult(
                        FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
                )
                return false
            }
        }
        // The finder rect is squared before scanning; without a finder rect the recognizer
        // receives null and no crop is applied here.
        val rect =
                if (previewFrame.finderRect != null) {
                    cropRectToFrame(
                            previewFrame.width,
                            previewFrame.height,
                            listOf(90, 270).contains(previewFrame.frameOrientation),
                            previewFrame.finderRect!!
                    )
                } else {
                    null
                }
        // A null scan result returns true without notifying any handler; a non-null result returns
        // whatever dispatchResult returns.
        return genericDocumentRecognizer.scanNv21(
                previewFrame.frame, previewFrame.width, previewFrame.height,
                previewFrame.frameOrientation, rect,
                shouldRecognize
        )
                ?.let {
                    dispatchResult(FrameHandlerResult.Success(it))
                } ?: true
    }

    private fun dispatchResult(
            result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>
    ): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                // The non-short-circuit or calls every handler even after one has returned true;
                // the fold yields true if at least one handler returned true, and false if none
                // did or the set is empty.
                resultHandlers.fold(false) { anyHandlerSuccess, handler ->
                    anyHandlerSuccess or handler.handle(result)
                }
            }
        }
    }

    /**
     * Handlers receive either a recognition result or an SdkLicenseError, wrapped in a
     * FrameHandlerResult.
     */
    interface ResultHandler : BaseResultHandler<GenericDocumentRecognitionResult, SdkLicenseError>

    /**
     * Base class for GenericDocumentRecognizerFrameHandler.ResultHandler implementations.
     */
    abstract class GenericDocumentRecognizerResultHandler : ResultHandler
}
