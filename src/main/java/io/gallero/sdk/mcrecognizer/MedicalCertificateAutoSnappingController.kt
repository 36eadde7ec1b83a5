package io.gallero.sdk.mcrecognizer

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Auto snapping controller. Controls auto detecting and snapping (taking
 * pictures) of the view.
 */
class MedicalCertificateAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val medicalCertificateFrameHandler: MedicalCertificateFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<MedicalCertificateAutoSnappingController.Param>(cameraView) {

    /**
     * Constructor.
     *
     * @param cameraView camera view.
     */
    constructor(cameraView: IGalleroCameraView, frameHandler: MedicalCertificateFrameHandler) : this(
        cameraView,
        frameHandler,
        false
    )

    /**
     * One instance is kept so that detach removes the same handler object that init registered.
     */
    private val resultHandler = MedicalCertificateFrameHandler.ResultHandler {
        handleResult(it)
    }

    init {
        // The controller's defaults are set before the handler is registered, so the first result
        // it gets already uses these settings.
        isShakeDetectionEnabled = true

        sensitivity = 1f

        isForceAutofocusBeforeSnap = true

        medicalCertificateFrameHandler.addResultHandler(resultHandler)
    }

    /**
     * The frame handler is removed from the view only when this controller added it (attach passes
     * true). A handler shared with other code stays attached.
     */
    override fun detach() {
        medicalCertificateFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(medicalCertificateFrameHandler)
        }
    }

    /**
     * Handles result.
     *
     * @param res result.
     *
     * @return always `false`.
     */
    private fun handleResult(res: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) = when (res) {
        is FrameHandlerResult.Success -> {
            // Results that arrive while the controller is not resumed are dropped, not queued.
            if (isResumed.get()) {
                val recognitionSuccessful =
                    res.value.recognitionSuccessful
                trySnap(Param(recognitionSuccessful))
            }
            // Returns false on every path, so this handler never claims a frame as processed.
            false
        }
        is FrameHandlerResult.Failure -> false
    }

    /**
     * A failed recognition clears the accumulated predicate state, so stability checks start again
     * instead of carrying over earlier good frames.
     */
    override fun runPredicates(param: Param): Boolean {
        return if (param.status) {
            super.runPredicates(param)
        } else {
            resetPredicates()
            false
        }
    }

    data class Param(val status: Boolean)

    companion object {
        /**
         * Attaches the frame handler to a camera view and creates a controller for it.
         *
         * @param cameraView Gallero camera view.
         * @param medicalCertificateRecognizer MedicalCertificateRecognizer instance.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            medicalCertificateRecognizer: MedicalCertificateRecognizer
        ): MedicalCertificateAutoSnappingController {
            // An existing handler of this type on the view is reused, and the given recognizer is
            // then ignored, so two recognizers never run on the same frames.
            val attachedFrameHandler =
                cameraView.getAttachedFrameHandler(
                    MedicalCertificateFrameHandler::class.java
                )
            val frameHandler = attachedFrameHandler ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)
            cameraView.addFrameHandler(frameHandler)
            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, attachedFrameHandler == null)
        }

        /**
         * Attaches the frame handler to a camera view and creates a controller for it.
         * @param cameraView Gallero camera view.
         * @param frameHandler Gallero frame handler.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: MedicalCertificateFrameHandler): MedicalCertificateAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
