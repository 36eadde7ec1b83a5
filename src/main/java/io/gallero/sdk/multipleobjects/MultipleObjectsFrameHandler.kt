/*
 * Connects a MultipleObjectsDetector to the camera frame pipeline and forwards the polygons it
 * finds to registered ResultHandlers. attach reuses or creates the handler and registers it with
 * the camera view. For each frame, handleFrame checks the MultipleObjectsDetection license and
 * reports a Failure if it is missing. Otherwise it runs detection on the whole NV21 frame and
 * wraps the polygons with the frame geometry in DetectedData. It sends that as a Success while the
 * handler is enabled. The handler set is locked both while notifying and while handlers are added
 * or removed.
 */
package io.gallero.sdk.multipleobjects

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.multipleobjectsscanner.model.Polygon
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

open class MultipleObjectsFrameHandler(multipleObjectsDetector: MultipleObjectsDetector) : FrameHandler() {

    private val detector = multipleObjectsDetector

    /**
     * Insertion order decides the notification order; a duplicate add has no effect.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    /**
     * This is internal rather than private, so other code in the same module can reach the shared
     * license manager.
     */
    internal val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    companion object {

        /**
         * Preferred way to attach Multiple Objects Frame Handler to Camera View.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            multipleObjectsDetector: MultipleObjectsDetector
        ): MultipleObjectsFrameHandler {
            // An already attached handler is reused and the detector argument is then ignored;
            // addFrameHandler is called either way.
            var handler = cameraView.getAttachedFrameHandler(MultipleObjectsFrameHandler::class.java)

            if (handler == null) {
                handler = MultipleObjectsFrameHandler(multipleObjectsDetector)
            }

            cameraView.addFrameHandler(handler)

            return handler
        }
    }

    interface ResultHandler : BaseResultHandler<DetectedData, SdkLicenseError>

    /**
     * Carries the frame orientation and size next to the polygons, so a handler knows the geometry
     * of the frame the polygons were detected on.
     */
    class DetectedData(
        val frameOrientation: Int,
        val frameWidth: Int,
        val frameHeight: Int,
        val detectedPolygons: List<Polygon>
    )

    abstract class MultipleObjectsResultHandler : ResultHandler

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // On a failed license check, detection is skipped and false is returned after the Failure
        // is sent.
        if (!sapManager.checkLicenseStatus(SdkFeature.MultipleObjectsDetection)) {
            notifyResultHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                )
            )
            return false
        }
        // Detection always covers the full frame; finderRect is not used here.
        val polygons = detector.detectOnNV21(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation
        )

        val data = DetectedData(
            previewFrame.frameOrientation,
            previewFrame.width,
            previewFrame.height,
            polygons
        )

        // isEnabled is read after detection, so a handler disabled during detection skips
        // notification and returns false. While enabled, a Success is sent even when the polygon
        // list is empty.
        if (isEnabled) {
            return notifyResultHandlers(FrameHandlerResult.Success(data))
        }
        return false
    }

    /**
     * Each handler is called; the result is true if any returns true, and false when no handlers
     * are registered.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<DetectedData, SdkLicenseError>): Boolean {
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
