/*
 * Connects a CheckRecognizerFrameHandler to auto-snapping on a camera view. Construction registers
 * a result handler with the frame handler. Each successful recognition that arrives while the
 * controller is resumed becomes a Param and goes to trySnap. runPredicates then lets the base
 * predicates run only for SUCCESS frames. The attach helpers put the frame handler on the view and
 * record whether detach must take it off again.
 */
package io.gallero.sdk.check

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * A [BaseAutoSnappingController] implementation handling results
 * of the [CheckRecognizerFrameHandler].
 */
class CheckAutoSnappingController
    /**
     * needDetachFromView decides whether detach also removes checkFrameHandler from the view, or
     * only unregisters this controller's result handler.
     */
    constructor(
        private val cameraView: IGalleroCameraView,
        private val checkFrameHandler: CheckRecognizerFrameHandler,
        private val needDetachFromView: Boolean = false
    ) : BaseAutoSnappingController<CheckAutoSnappingController.Param>(cameraView) {

        // Passes false, so a controller built this way never removes the frame handler from the
        // view on detach.
        constructor(
            cameraView: IGalleroCameraView,
            frameHandler: CheckRecognizerFrameHandler
        ) : this(cameraView, frameHandler, false)

        // status is true only when the recognizer reported CheckRecognizerStatus.SUCCESS for the
        // frame.
        data class Param(val status: Boolean)

        companion object {
            @JvmStatic
            fun attach(
                cameraView: IGalleroCameraView,
                checkRecognizer: CheckRecognizer
            ): CheckAutoSnappingController {
                val attachedFrameHandler = cameraView
                    .getAttachedFrameHandler(CheckRecognizerFrameHandler::class.java)
                val frameHandler = attachedFrameHandler
                    ?: CheckRecognizerFrameHandler(checkRecognizer)
                cameraView.addFrameHandler(frameHandler)
                // needDetachFromView is true only when this call created the frame handler, so
                // detach removes just what attach added and leaves an already attached handler in
                // place.
                return CheckAutoSnappingController(cameraView, frameHandler, attachedFrameHandler == null)
            }

            @JvmStatic
            fun attach(
                cameraView: IGalleroCameraView,
                frameHandler: CheckRecognizerFrameHandler
            ): CheckAutoSnappingController {
                // The given handler is always marked for removal, so detach takes it off the view
                // even if the caller had attached it earlier.
                cameraView.addFrameHandler(frameHandler)
                return CheckAutoSnappingController(cameraView, frameHandler, true)
            }
        }

        // Held in a field so that detach removes the same instance from the handler set; a fresh
        // lambda would not match the registered one.
        private val resultHandler = CheckRecognizerFrameHandler.ResultHandler { handleResult(it) }

        init {
            isShakeDetectionEnabled = true
            sensitivity = 1f
            setForceAutofocusBeforeSnap(false)
            // Registering in init means results flow as soon as the object exists; detach is the
            // only place that unregisters.
            checkFrameHandler.addResultHandler(resultHandler)
        }

        override fun detach() {
            checkFrameHandler.removeResultHandler(resultHandler)
            if (needDetachFromView) {
                cameraView.removeFrameHandler(checkFrameHandler)
            }
        }

        fun handleResult(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
            when (result) {
                is FrameHandlerResult.Success -> {
                    val recognizerResult = result.value
                    // Snapping is attempted only while the controller is resumed; a frame that
                    // did not reach SUCCESS builds a Param carrying false.
                    if (isResumed.get()) {
                        trySnap(
                            Param(
                                recognizerResult.status == CheckRecognizerStatus.SUCCESS
                            )
                        )
                    }
                }
                else -> { }
            }
            // Always false, so this controller never marks a frame as handled in the frame
            // handler's fold; Failure results such as license errors are ignored.
            return false
        }

        override fun runPredicates(param: Param): Boolean {
            // A frame that did not reach SUCCESS resets the base predicates and blocks the snap,
            // so progress built over earlier good frames is dropped.
            return if (param.status) {
                super.runPredicates(param)
            } else {
                resetPredicates()
                false
            }
        }
    }
