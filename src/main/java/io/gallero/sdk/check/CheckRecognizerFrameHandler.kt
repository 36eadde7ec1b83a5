/*
 * Runs a CheckRecognizer on each camera preview frame and passes the outcome to registered
 * ResultHandlers. handleFrame returns at once when the handler is disabled. If the Check feature
 * is not licensed, it reports a license Failure instead of recognizing. Otherwise it prefers
 * finder-overlay recognition, falls back to full-frame recognition, and notifies handlers only
 * when a result is non-null. The handler set has its own lock, separate from the @Synchronized
 * frame method. attach reuses a handler of this class already on the view.
 */
package io.gallero.sdk.check

import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

class CheckRecognizerFrameHandler(
    private val checkRecognizer: CheckRecognizer
) : FrameHandler() {

    fun interface ResultHandler : BaseResultHandler<CheckRecognizerResult, SdkLicenseError>

    abstract class CheckRecognizerResultHandler : ResultHandler

    /**
     * Set to `true` if you want to get recognition frame as a [android.graphics.Bitmap] image in the result object
     * whenever a Check is detected in a preview frame.
     * Defaults to `false`.
     */
    var returnFrameOnSuccess: Boolean = false

    /**
     * A set, so adding the same handler twice registers it once, and removal needs that same
     * instance.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    private val sapManager = SapSingleton.getInstance()

    private val logger = LoggerProvider.getLogger()

    /**
     * `or` does not short-circuit, so every handler is called even after one returns true. For
     * example, returns of false, true, false call all three and yield true.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                resultHandlers.fold(false) { acc, handler ->
                    acc or handler.handle(result)
                }
            }
        }
    }

    @Synchronized override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        if (!isEnabled)  {
            return false
        }

        // On a failed license check, handlers receive a Failure carrying the license status
        // message. The frame returns false whatever the handlers return, and the recognizer is
        // never called.
        if (!sapManager.checkLicenseStatus(SdkFeature.Check)) {
            notifyResultHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                )
            )
            return false
        }

        val result = with(previewFrame) {
            // If the frame has no finderRect, or the overlay call returns null, full-frame
            // recognize runs on the same frame. One frame can therefore be recognized twice.
            val finderResult = previewFrame.finderRect?.let { finderRect ->
                checkRecognizer.recognizeWithFinderOverlay(
                    frame, width, height,
                    frameOrientation,
                    finderRect,
                    returnFrameOnSuccess
                )
            }
            finderResult
                ?: checkRecognizer.recognize(frame, width, height, frameOrientation, returnFrameOnSuccess)
        }
        // A null result notifies no handler and reports the frame as not handled.
        return if (result != null) {
            notifyResultHandlers(FrameHandlerResult.Success(result))
        } else false
    }

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            checkRecognizer: CheckRecognizer
        ): CheckRecognizerFrameHandler {
            // reuse existing frame handler of same kind
            val frameHandler = cameraView.getAttachedFrameHandler(CheckRecognizerFrameHandler::class.java)
                ?: CheckRecognizerFrameHandler(checkRecognizer)
            // addFrameHandler is called for both a reused and a new handler.
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
