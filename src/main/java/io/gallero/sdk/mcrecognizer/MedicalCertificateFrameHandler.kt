/*
 * Runs medical certificate recognition on camera preview frames and passes the outcome to every
 * registered result handler. Each frame first goes through a license check, and a failed check is
 * dispatched as a Failure that carries the license status message. Otherwise the frame's visible
 * rect is scaled to pixel coordinates and handed to the recognizer together with the three public
 * flags. A non-null result is dispatched as a Success. The handler set has its own lock, so
 * handlers can be added or removed while frames are processed.
 */
package io.gallero.sdk.mcrecognizer

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Frame handler for the medical certificate recognition.
 */
class MedicalCertificateFrameHandler(private val medicalCertificateRecognizer: MedicalCertificateRecognizer) : FrameHandler() {

    /** Specifies if the frame handler needs to recognize the patient information. Default value is *false*. */
    var recognizePatientInfo = false

    /** Specifies if the frame handler needs to extract the document image. Default value is *false*. */
    var extractDocumentImage = false

    /** Specifies if the frame handler needs to recognize the barcode. Default value is *false*. */
    var recognizeBarcode = false

    /**
     * Insertion order is kept, so handlers are called in the order they were added; adding the
     * same handler twice has no effect.
     */
    private val resultHandlers: MutableSet<ResultHandler> = LinkedHashSet()

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    @Deprecated("Context not needed anymore, use other constructor without it",
        ReplaceWith("McScannerFrameHandler(mcScanner)")
    )
    /**
     * The context is ignored; this constructor only forwards the recognizer.
     */
    constructor(context: Context, medicalCertificateRecognizer: MedicalCertificateRecognizer) : this(medicalCertificateRecognizer)

    fun interface ResultHandler : BaseResultHandler<MedicalCertificateRecognizerResult, SdkLicenseError>
    abstract class MedicalCertificateResultHandler : ResultHandler

    /**
     * Computes the big visible rect from small visible rect and frame matrix.
     */
    private fun computeVisibleRect(previewFrame: Frame): Rect? {
        val visibleRect = previewFrame.visibleRect
        // A frame without a visible rect yields null, and handleFrame then passes an empty Rect
        // instead.
        return visibleRect?.let { rect ->
            val scaledBigVisibleRect = RectF(rect)

            // The frame bounds are rotated about their own centre by the frame orientation, so
            // width and height swap at 90 or 270 degrees. For a 1920x1080 frame at 90 the bounds
            // become 1080 wide and 1920 tall, so a left of 0.1 maps to 108.
            val orientedFrameRect = RectF(0f, 0f, previewFrame.width.toFloat(), previewFrame.height.toFloat())
            val rotationMatrix = Matrix()
            rotationMatrix.setRotate(previewFrame.frameOrientation.toFloat(), .5f, .5f)
            rotationMatrix.mapRect(scaledBigVisibleRect)

            rotationMatrix.setRotate(
                previewFrame.frameOrientation.toFloat(),
                orientedFrameRect.width() / 2,
                orientedFrameRect.height() / 2
            )
            rotationMatrix.mapRect(orientedFrameRect)
            // Calculate big visible rect:
            Rect(
                (rect.left * orientedFrameRect.width()).toInt(),
                (rect.top * orientedFrameRect.height()).toInt(),
                (rect.right * orientedFrameRect.width()).toInt(),
                (rect.bottom * orientedFrameRect.height()).toInt(),
            )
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

    /**
     * Locks on the handler itself, so this handler recognizes at most one frame at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (!sapManager.checkLicenseStatus(SdkFeature.MedicalCertRecognition)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(
                        sapManager.licenseStatus.licenseStatusMessage
                    )
                )
            )
            // Recognition is skipped entirely when the license check fails.
            return false
        }

        val rect = computeVisibleRect(previewFrame)
        // extractDocumentImage is passed as the returnCroppedDocument argument.
        val result = medicalCertificateRecognizer.recognizeMc(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            recognizePatientInfo,
            extractDocumentImage,
            recognizeBarcode,
            rect ?: Rect(),
        )
        return result?.let {
            dispatchResult(FrameHandlerResult.Success(it))
        } ?: false
    }

    private fun dispatchResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) = processResult {
        var processed = false
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                // The non-short-circuit or lets every handler receive the result even after an
                // earlier one returned true; the combined value is true if any handler returned
                // true.
                processed = processed or handler.handle(result)
            }
        }
        processed
    }

    companion object {
        /**
         * Attaches the frame handler to a camera view and creates a controller for it.
         * @param cameraView Gallero camera view.
         * @param medicalCertificateRecognizer MedicalCertificateRecognizer instance.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, medicalCertificateRecognizer: MedicalCertificateRecognizer): MedicalCertificateFrameHandler {
            // An already attached handler of this class is reused, and in that case the given
            // recognizer goes unused; addFrameHandler is called on whichever instance is returned.
            return (
                cameraView.getAttachedFrameHandler(
                    MedicalCertificateFrameHandler::class.java,
                )
                    ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)
                ).also {
                cameraView.addFrameHandler(it)
            }
        }
    }
}
