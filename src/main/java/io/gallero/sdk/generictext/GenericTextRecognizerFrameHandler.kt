/*
 * Connects a GenericTextRecognizer to a camera view's frames: each frame is license-checked,
 * scanned, and the outcome is fanned out to the registered result handlers. A license failure goes
 * out as a Failure result and a non-null scan as a Success. The handlers' combined answer is
 * returned for the frame. The handler set has its own lock, so handlers can be added or removed
 * from other threads while frames are processed.
 */
package io.gallero.sdk.generictext

import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sap.SapManager

class GenericTextRecognizerFrameHandler(
    private val genericTextRecognizer: GenericTextRecognizer
) : FrameHandler() {

    /**
     * A LinkedHashSet notifies handlers in the order they were added, and adding the same handler
     * twice keeps only one copy.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    /**
     * Handles results of a frame analysis.
     */
    interface ResultHandler : BaseResultHandler<GenericTextRecognitionResult, SdkLicenseError>

    abstract class TextRecognitionScannerResultHandler : ResultHandler

    /**
     * Instantiates [GenericTextRecognizerFrameHandler] for use with a camera view.
     */
    companion object {

        /**
         * Attaches a new instance of [GenericTextRecognizerFrameHandler] to the given camera view
         *
         * @param cameraView the camera view to attach to
         * @param genericTextRecognizer instance of [GenericTextRecognizer]
         *
         * @return a new instance of [GenericTextRecognizerFrameHandler] attached to the camera view.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            genericTextRecognizer: GenericTextRecognizer
        ): GenericTextRecognizerFrameHandler {
            // Registers the new instance with the camera view before returning it, so callers only
            // need to add result handlers.
            val self = GenericTextRecognizerFrameHandler(genericTextRecognizer)
            cameraView.addFrameHandler(self)
            return self
        }
    }

    private val sapManager: SapManager = SapSingleton.getInstance()

    private fun notifyResultHandlers(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                var shouldStopHandlingFrames = false
                for (handler in resultHandlers) {
                    // `or` does not short-circuit, so every handler sees the result even after one
                    // has asked to stop; the loop yields true if any handler returned true.
                    shouldStopHandlingFrames = shouldStopHandlingFrames or handler.handle(result)
                }
                shouldStopHandlingFrames
            }
        }
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    @Synchronized override fun handleFrame(previewFrame: Frame): Boolean {
        // The license is checked on every frame before scanning; on failure handlers receive the
        // license status message, and false is returned whatever they answer.
        if (!sapManager.checkLicenseStatus(SdkFeature.TextLineRecognition)) {
            val licenseError = SdkLicenseError(
                    sapManager.licenseStatus.licenseStatusMessage
            )
            notifyResultHandlers(FrameHandlerResult.Failure(licenseError))
            return false
        }

        val result = genericTextRecognizer.scanNv21(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            previewFrame.finderRect
        )
        return if (result != null) {
            notifyResultHandlers(FrameHandlerResult.Success(result))
        } else {
            // A frame with no recognition result reports false without notifying any handler.
            false
        }
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }
}
