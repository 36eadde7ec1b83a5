package io.gallero.sdk.barcode

import androidx.annotation.Keep
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.jvm.JvmStatic

/**
 * A frame handler that performs barcore detection and result filtering on live camera frames.
 *
 * This frame handler collects all detected barcode items from a single frame and passes them, if any, to the [IBarcodeFilter].
 * It contains a set of [ResultHandler]s that will be notified about the barcode detection result if any.
 */
@Keep
open class BarcodeDetectorFrameHandler @JvmOverloads constructor(
    internal val barcodeDetector: GalleroBarcodeDetector
) : FrameHandler() {

    override var isEnabled: Boolean = true


    /**
     * Frame and result handler that will be notified about the result of [GalleroBarcodeDetector]'s
     * scanning and the result of filtering if the source barcode scanning was successful.
     */
    fun interface ResultHandler : BaseResultHandler<BarcodeScanningResult?, SdkLicenseError>

    abstract class BarcodeDetectorResultHandler : ResultHandler

    /**
     * Optional barcode items filter. Default is `null` which means all detected barcodes
     * are reported to the result handlers as is.
     */
    var barcodeFilter: IBarcodeFilter? = null
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    internal val sapManager: SapManager = SapSingleton.getInstance()

    private val logger = LoggerProvider.getLogger()

    private val debouncer: SuccessFrameDebouncer = SuccessFrameDebouncer(DEFAULT_DEBOUNCE_MS.toLong())

    fun detect(previewFrame: Frame): BarcodeScanningResult? {
        return if (previewFrame.finderRect == null) {
            barcodeDetector.detectFromNv21(
                nv21 = previewFrame.frame,
                width = previewFrame.width,
                height = previewFrame.height,
                frameOrientation = previewFrame.frameOrientation
            )
        } else {
            barcodeDetector.detectFromNv21(
                nv21 = previewFrame.frame,
                width = previewFrame.width,
                height = previewFrame.height,
                frameOrientation = previewFrame.frameOrientation,
                finderRect = previewFrame.finderRect
            )
        }
    }

    /**
     * Add a new result handler. No effect if the same handler was already added.
     */
    fun addResultHandler(handler: ResultHandler) {
        // Locks the set because handlers may be added or removed while a frame is being
        // dispatched; insertion order sets the call order.
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Remove a result handler previously added with [addResultHandler].
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Sets the minimum interval between the detections committed only after a successful barcode detection.
     *
     * @param detectionIntervalInMs minimum interval in ms
     */
    fun setDetectionInterval(detectionIntervalInMs: Long) {
        // Reset is called after setting the interval, so a new interval takes effect without
        // waiting out the old pause.
        debouncer.interval = detectionIntervalInMs
        debouncer.reset()
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // After a frame with barcodes, frames are skipped for the debounce interval, 10000 ms by
        // default, without detection or dispatch.
        if (debouncer.shouldSkip()) return false

        // License failures are still dispatched to handlers, as Failure results, and never start
        // the debounce.
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(
                        sapManager.getLicenseStatus().licenseStatusMessage
                    )
                )
            )
            return false
        }

        // Filtering runs before the debounce check, so a frame whose barcodes are all filtered out
        // does not delay later detection.
        val detectionResult = filterResult(detect(previewFrame))

        // only detections with at least one barcode trigger debounce
        if (detectionResult != null && detectionResult.barcodeItems.isNotEmpty()) {
            debouncer.activate()
        }
        return dispatchResult(FrameHandlerResult.Success(detectionResult))
    }

    /**
     * A null or empty result becomes null. If the filter rejects every item, the result is kept
     * with an empty list, not turned into null.
     */
    fun filterResult(result: BarcodeScanningResult?) = if (result?.barcodeItems?.isNotEmpty() == true) {
        barcodeFilter?.let {
            val filteredBarcodes = result.barcodeItems.filter { barcodeItem -> it.acceptsBarcode(barcodeItem) }
            BarcodeScanningResult(filteredBarcodes, result.timestamp, result.previewFrame)
        } ?: result
    } else null


    fun dispatchResult(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>) =
        processResult {
            synchronized(resultHandlers) {
                // Every handler is called, with no short-circuit, and the frame counts as handled
                // if any one of them returns true.
                resultHandlers.fold(false) { r, handler ->
                    r or handler.handle(result)
                }
            }
        }

    @Keep
    companion object {

        const val DEFAULT_DEBOUNCE_MS: Int = 10_000

        /**
         * Attaches a [BarcodeDetectorFrameHandler] to the camera view, reusing the one already attached if any,
         * and returns it.
         *
         * @return An instance of [BarcodeDetectorFrameHandler] you need to use with this camera view.
         * @param cameraView CameraView instance.
         * @param barcodeDetector `GalleroBarcodeDetector` to use in the detection frame handler.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetector: GalleroBarcodeDetector,
        ): BarcodeDetectorFrameHandler {

            val existingBarcodeDetectionFrameHandler: BarcodeDetectorFrameHandler? =
                cameraView.getAttachedFrameHandler<BarcodeDetectorFrameHandler>(BarcodeDetectorFrameHandler::class.java)

            val barcodeDetectionFrameHandler = existingBarcodeDetectionFrameHandler ?: BarcodeDetectorFrameHandler(
                barcodeDetector = barcodeDetector
            )

            cameraView.addFrameHandler(barcodeDetectionFrameHandler)

            return barcodeDetectionFrameHandler
        }

    }

}
