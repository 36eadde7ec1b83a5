/*
 * Connects an MRZScanner to the camera frame pipeline. attach reuses or creates the handler and
 * registers it with the camera view. Each frame first passes a license check. A failed check sends
 * a Failure to every registered ResultHandler. A passed check runs MRZ recognition and sends a
 * Success only when a result is found. handleFrame and the add and remove methods all lock the
 * same handler set, so a change never overlaps a notification pass.
 */
package io.gallero.sdk.mrzscanner

import android.content.Context
import io.gallero.mrzscanner.model.MRZRecognitionResult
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

class MRZScannerFrameHandler(mrzScanner: MRZScanner) : FrameHandler() {

    private val scanner = mrzScanner

    /**
     * Insertion order decides the notification order; adding a handler that is already present has
     * no effect.
     */
    private val resultHandlers: MutableSet<ResultHandler> = LinkedHashSet()

    private val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    companion object {

        /**
         * Preferred way to attach MRZ Scanner Frame Handler to Camera View.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MRZScanner): MRZScannerFrameHandler {
            // If a handler of this class is already attached, it is reused and the mrzScanner
            // argument is ignored; addFrameHandler is called in both cases.
            var handler = cameraView.getAttachedFrameHandler(MRZScannerFrameHandler::class.java)

            if (handler == null) {
                handler = MRZScannerFrameHandler(mrzScanner)
            }

            cameraView.addFrameHandler(handler)

            return handler
        }
    }

    interface ResultHandler : BaseResultHandler<MRZRecognitionResult, SdkLicenseError>

    abstract class MrzScannerResultHandler : ResultHandler

    @Deprecated(
        message = "Context not needed anymore, use other constructor without it",
        ReplaceWith("MRZScannerFrameHandler(mrzScanner)")
    )
    constructor(context: Context, mrzScanner: MRZScanner) : this(mrzScanner)

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // The license is checked on every frame; on failure no recognition runs and false is
        // returned, whatever the handlers answered.
        if (!sapManager.checkLicenseStatus(SdkFeature.MRZRecognition)) {
            notifyResultHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                )
            )
            return false
        }

        // The elvis applies to the whole let expression, so the full-frame scan runs when there is
        // no finderRect and also when the finder-area scan returns null. The area scan always
        // passes detectMRZ as false.
        val mrzResult: MRZRecognitionResult? =
            previewFrame.finderRect?.let { finderRect ->
                scanner.recognizeMRZWithFinderOverlay(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    finderRect,
                    false
                )
            } ?: scanner.recognizeMRZ(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation
            )

        // A frame with no MRZ returns false without notifying handlers.
        if (mrzResult != null) {
            // The return value is whatever notifyResultHandlers yields for the Success.
            return notifyResultHandlers(FrameHandlerResult.Success(mrzResult))
        }

        return false
    }

    /**
     * Every handler is called, because Kotlin's Boolean or evaluates both sides. The result is
     * true if any handler returned true and false for an empty set. For example, answers of false,
     * true and false give true. The loop runs inside processResult, and its value is returned.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                var keepFrameHandlerEnabled = false

                for (resultHandler in resultHandlers) {
                    keepFrameHandlerEnabled = keepFrameHandlerEnabled or resultHandler.handle(result)
                }

                keepFrameHandlerEnabled
            }
        }
    }

    fun addResultHandler(handler: ResultHandler) {
        // The lock is the one notifyResultHandlers holds while iterating, so a change waits for
        // any running notification pass.
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }
}
