package io.gallero.sdk.barcode

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.Keep
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmStatic

/**
 * An autosnapping controller for barcode scanning.
 *
 * Takes a picture with the camera view when barcodes are detected; see [AutoSnappingCallback]
 * to handle the snap event manually.
 */
class BarcodeAutoSnappingController @JvmOverloads constructor(
    val cameraView: IGalleroCameraView,
    frameHandler: FrameHandler,
) {

    constructor(
        cameraView: IGalleroCameraView,
        barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    ) : this(
        cameraView = cameraView,
        frameHandler = barcodeDetectorFrameHandler
    ) {
        // Adding the snap handler is what makes detections trigger snaps; the primary constructor
        // alone never snaps.
        barcodeDetectorFrameHandler.addResultHandler(SnapResultHandler())
    }

    companion object {
        /**
         * Default value for auto snapping interval.
         */
        const val DEFAULT_SNAP_INTERVAL_MS = 1_000L
        const val MAX_SNAP_INTERVAL_MS = 3_000L

        /**
         * Attaches a [BarcodeDetectorFrameHandler] to the camera view, reusing the one already attached if any,
         * and returns a [BarcodeAutoSnappingController] instance to use with the camera view.
         *
         * @return An instance of [BarcodeAutoSnappingController] you need to use with this camera view.
         * @param cameraView CameraView instance.
         * @param barcodeDetector `GalleroBarcodeDetector` to use in the detection frame handler.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetector: GalleroBarcodeDetector
        ): BarcodeAutoSnappingController {

            val existingBarcodeDetectorFrameHandler: BarcodeDetectorFrameHandler? =
                cameraView.getAttachedFrameHandler<BarcodeDetectorFrameHandler>(BarcodeDetectorFrameHandler::class.java)

            val barcodeDetectorFrameHandler = existingBarcodeDetectorFrameHandler ?: BarcodeDetectorFrameHandler(
                barcodeDetector = barcodeDetector
            )

            // The controller's init adds the frame handler to the camera view.
            return attach(cameraView, barcodeDetectorFrameHandler)
        }

        /**
         * Creates a [BarcodeAutoSnappingController] that uses the given [BarcodeDetectorFrameHandler]
         * with the camera view.
         *
         * @return An instance of [BarcodeAutoSnappingController] you need to use with this camera view.
         * @param cameraView CameraView instance.
         * @param barcodeDetectorFrameHandler [BarcodeDetectorFrameHandler] instance
         * that you want to use with [BarcodeAutoSnappingController].
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
        ): BarcodeAutoSnappingController = BarcodeAutoSnappingController(cameraView, barcodeDetectorFrameHandler)

    }

    interface AutoSnappingCallback {

        /**
         * Called when an auto snap is triggered.
         * Return `true` if the snap event was handled here and no picture should be taken by the controller;
         * return `false` to let the controller take the picture with [IGalleroCameraView.takePicture].
         */
        fun onAutoSnapping(): Boolean
    }

    /**
     * Observable auto snapping event handler regarding [AutoSnappingCallback]
     *
     * @see [AutoSnappingCallback]
     */
    var autoSnappingCallback: AutoSnappingCallback? = null
        set(value) {
            logger.logMethod()
            field = value
        }

    /**
     * Auto snapping timeout interval in milliseconds:
     * a minimal time interval between successive automatic pictures taken after a successful detection.
     *
     * Default value is [DEFAULT_SNAP_INTERVAL_MS].
     */
    private var snapInterval = AtomicLong(DEFAULT_SNAP_INTERVAL_MS)

    private var lastSnapTime: Long = 0
    private val logger = LoggerProvider.getLogger()
    private val resumed = AtomicBoolean(false)
    private var enabled: Boolean = true

    /**
     * Set automatic picture taking speed in meaningful range of [0, 1],
     * where 0 corresponds to the maximum interval [MAX_SNAP_INTERVAL_MS] = 3000ms,
     * and 1 corresponds to no interval.
     */
    fun setSensitivity(sensitivity: Float) {
        // Sensitivity is clamped, so 0.25 gives 0.75 * 3000 = 2250 ms, and 1 or more gives 0 ms.
        logger.logMethod()
        // make some basic sanity check
        val sanitizedSense = 1.0f - sensitivity.coerceIn(0f, 1f)
        // interpolate the interval
        snapInterval.set((sanitizedSense * MAX_SNAP_INTERVAL_MS).toLong())
    }

    /**
     * Handler that uses result of a barcode detector to trigger snapping event.
     * This is a default handler used when [attach] method is used to attach [BarcodeAutoSnappingController]
     * to camera view.
     */
    @Keep
    private inner class SnapResultHandler : BarcodeDetectorFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>): Boolean {
            logger.logMethod()
            when (result) {
                is FrameHandlerResult.Success -> {
                    val detectionResult = result.value
                    // Snaps need resume, a non-null result and at least one barcode; failures and
                    // empty frames never snap.
                    if (resumed.get() && detectionResult != null && detectionResult.barcodeItems.isNotEmpty()) {
                        // take picture regarding to snap interval
                        if (SystemClock.elapsedRealtime() - lastSnapTime > snapInterval.get()) {
                            // the first detection after resume only starts the interval
                            if (lastSnapTime != 0L) postSnap()
                            lastSnapTime = SystemClock.elapsedRealtime()
                        }
                    }
                }
                is FrameHandlerResult.Failure<*> -> {
                }
            }
            return false
        }

        fun postSnap() {
            // Moves the snap to the main looper, because the frame handler runs off the main
            // thread.
            handler.post { runSnap(this@BarcodeAutoSnappingController) }
        }

        private fun runSnap(barcodeAutoSnappingController: BarcodeAutoSnappingController) {
            barcodeAutoSnappingController.scheduleSnap()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private val legacyPostDelay = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
    private val snapPending = AtomicBoolean(false)

    /*
    * Note that we will not take a picture straight away
    * if snapping is in progress i.e. the picture is already scheduled to be taken.
    */
    fun scheduleSnap() {
        // While a snap is pending, further requests are dropped, so at most one picture request is
        // queued at a time.
        if (!snapPending.get()) {
            snapPending.set(true)
            handler.post(snapRunnable)
        }
    }

    private val snapRunnable = Runnable { runSnap() }

    init {

        cameraView.addFrameHandler(frameHandler)

        cameraView.addPictureCallback(PictureTakenCallback())
        cameraView.addCameraStateCallback(CameraStateListener())
        cameraView.addTakePictureCallback(TakePictureListener())
    }

    private fun runSnap() {
        // If not enabled, disable the pending snap flag,
        // no need to perform the pointless further handling.
        // Otherwise retain the flag until the snap request from camera is accepted/scheduled.
        if (!enabled) snapPending.set(false)
        else {
            val callback = autoSnappingCallback
            // If the callback returns true, no picture is taken here and snapPending stays set
            // until one of those events clears it.
            if (callback == null || !callback.onAutoSnapping()) {
                // legacyPostDelay is true only below Android N.
                cameraView.takePicture(legacyPostDelay, true)
            }
        }
    }

    /**
     * Whether auto snapping is enabled.
     */
    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }


    @Keep
    private inner class CameraStateListener : CameraStateCallback {
        /**
         * Pausing resets the timer and pending flag, so after resuming the first detection only
         * restarts the interval.
         */
        override fun onPause() {
            snapPending.set(false)
            resumed.set(false)
            lastSnapTime = 0
        }

        override fun onResume() {
            resumed.set(true)
        }
    }

    @Keep
    private inner class TakePictureListener : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
        }

        override fun onTakePictureCancelled() {
            // Drops any queued snap runnables so a cancelled request is not immediately retried.
            handler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    @Keep
    private inner class PictureTakenCallback : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // Clears queued snaps so a stale request posted before this picture does not fire.
            handler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

}
