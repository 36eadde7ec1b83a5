/*
 * Runs each camera preview frame through a HealthInsuranceCardScanner after a license check and
 * passes the outcome to every registered ResultHandler. handleFrame dispatches a failure when the
 * license is not valid. Otherwise it tries the finder area, falls back to the whole frame, and
 * dispatches a success only for a non-null result. Handlers are kept in an insertion-ordered set
 * with its own lock, so they can be added or removed while frames are being handled. attach reuses
 * a handler that is already on the camera view.
 */
package io.gallero.sdk.hicscanner

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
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

/**
 * Frame handler implementation for the Health Insurance Card scanner
 */
class HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner: HealthInsuranceCardScanner) :
    FrameHandler() {
    protected val scanner: HealthInsuranceCardScanner
    /**
     * LinkedHashSet keeps handlers in the order they were added and ignores a duplicate add; every
     * access synchronizes on this set.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()
    private val logger: Logger

    private val sapManager: SapManager

    init {
        this.scanner = healthInsuranceCardScanner
        this.logger = LoggerProvider.getLogger()
        this.sapManager = SapSingleton.getInstance()
    }

    /**
     * return true if at least one of the handlers has consumed the result and further processing
     * should be stopped
     */
    private fun dispatchResult(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
        // The block passed to processResult reports true when any handler consumed the result.
        return processResult {
            var consumed = false
            synchronized(resultHandlers) {
                for (resultHandler in resultHandlers) {
                    // The non-short-circuit or means every handler still receives the result after
                    // one of them has consumed it.
                    consumed = consumed or resultHandler.handle(result)
                }
            }
            consumed
        }
    }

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

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        // On an invalid license the failure is dispatched, but false is returned whatever the
        // handlers report.
        if (!sapManager.checkLicenseStatus(SdkFeature.EHICRecognition)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.getLicenseStatus().getLicenseStatusMessage())
                )
            )
            return false
        }
        var result: HealthInsuranceCardRecognitionResult? = null
        if (previewFrame.finderRect != null) {
            result = scanner.recognizeNv21WithFinderOverlay(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                previewFrame.finderRect!!
            )
        }
        // Reached both when no finder rect is set and when the finder-area scan found nothing.
        if (result == null) {
            // fallback to full frame
            result = scanner.recognizeNv21(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation
            )
        }
        // A null result dispatches nothing and returns false, so frame processing continues.
        return result?.let { dispatchResult(FrameHandlerResult.Success(it)) } ?: false
    }

    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler

    interface ResultHandler :
        BaseResultHandler<HealthInsuranceCardRecognitionResult, SdkLicenseError>

    companion object {
        /**
         * Attaches a Health Insurance Card scanner FrameHandler to a camera view.
         *
         * @param cameraView   The camera view to attach the FrameHandler to.
         * @param healthInsuranceCardScanner The scanner to be used in the HealthInsuranceCardScannerFrameHandler
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            // An already attached handler of this class is returned with its own scanner, so the
            // scanner passed here is used only for a new handler.
            val handler = cameraView.getAttachedFrameHandler(
                HealthInsuranceCardScannerFrameHandler::class.java
            )
                ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
