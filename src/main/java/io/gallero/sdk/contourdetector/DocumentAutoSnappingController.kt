/*
 * Links contour-detection results to automatic snapping. On construction it registers a result
 * handler on a ContourDetectorFrameHandler and registers itself as a picture callback on the
 * camera view. For each successful frame, while it is enabled and resumed, it passes the status
 * and polygon to the base controller's trySnap. A taken picture tells the state listener that
 * snapping has finished. detach always removes the result handler, and it removes the frame
 * handler and picture callback from the view only for controllers built through attach.
 */
package io.gallero.sdk.contourdetector

import android.graphics.PointF
import android.view.View
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.autosnapping.BaseContourAutoSnappingController
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * needDetachFromView is true only from the attach factories. The public constructor passes false,
 * so detach then leaves the view's registrations in place.
 */
class DocumentAutoSnappingController private constructor(
        private val cameraView: IGalleroCameraView,
        private val frameHandler: ContourDetectorFrameHandler,
        private val needDetachFromView: Boolean = false
) : BaseContourAutoSnappingController(cameraView), BasePictureCallback {

    constructor(
            cameraView: IGalleroCameraView,
            contourDetectorFrameHandler: ContourDetectorFrameHandler
    ) : this(cameraView, contourDetectorFrameHandler, false)

    companion object {
        /**
         * Attaches a new DocumentAutoSnappingController to the [IGalleroCameraView], reusing
         * an attached [ContourDetectorFrameHandler] or creating a new one.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, contourDetector: ContourDetector): DocumentAutoSnappingController {
            // An existing handler on the view is reused, and the detector passed in is then
            // ignored.
            var result = cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java)
            if (result == null) {
                val context = (cameraView as View).context
                result = ContourDetectorFrameHandler(context, contourDetector)
            }
            cameraView.addFrameHandler(result)
            // Passing true makes detach later remove the frame handler and the picture callback
            // from the view.
            return DocumentAutoSnappingController(cameraView, result, true)
        }

        /**
         * Attaches the DocumentAutoSnappingController to the [IGalleroCameraView] if
         * external [ContourDetectorFrameHandler] is provided.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: ContourDetectorFrameHandler): DocumentAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return DocumentAutoSnappingController(cameraView, frameHandler,true)
        }
    }
    /**
     * Declared before init, so it is already set when init registers it, because Kotlin runs
     * initializers in declaration order.
     */
    private val resultHandler: ContourDetectorFrameHandler.ResultHandler = ContourDetectorFrameHandler.ResultHandler {
        handleDetectedFrame(it)
    }

    init {
        this.frameHandler.addResultHandler(resultHandler)
        cameraView.addPictureCallback(this)
    }


    override fun detach() {
        // Runs on every path, so no further frames reach this controller after detach.
        this.frameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            this.cameraView.removeFrameHandler(this.frameHandler)
            this.cameraView.removePictureCallback(this)
        }
    }

    /**
     * The image is ignored; a taken picture only ends the auto-snapping state.
     */
    override fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
        stateListener.onAutoSnappingFinished()
    }

    fun handleDetectedFrame(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
        // Failure results, such as license errors, are ignored.
        if (isEnabled && result is FrameHandlerResult.Success) {
            val frame = result.value
            if (isResumed.get()) {
                this.trySnap(Param(frame.detectionStatus, frame.polygon))
            }
        }
        // Always false, so this controller never makes notifyHandlers report a frame as handled.
        return false
    }
}
