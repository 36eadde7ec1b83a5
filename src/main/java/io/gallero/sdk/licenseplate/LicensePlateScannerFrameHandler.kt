/*
 * Plugs a LicensePlateScanner into a camera view's frame pipeline. attach creates a handler and
 * registers it, and handleFrame checks the plate-scanning license and scans each preview frame.
 * Successes and license failures are sent to the registered result handlers. The handler set has
 * its own lock, separate from the one handleFrame holds, so handlers can be added or removed while
 * a frame is being processed.
 */
package io.gallero.sdk.licenseplate

import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

class LicensePlateScannerFrameHandler(private val licensePlateScanner: LicensePlateScanner) : FrameHandler() {

    /**
     * LinkedHashSet keeps handlers in the order they were added and ignores a handler that is
     * added twice.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()
    private val sapManager = SapSingleton.getInstance()

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, licensePlateScanner: LicensePlateScanner): LicensePlateScannerFrameHandler {
            val instance = LicensePlateScannerFrameHandler(licensePlateScanner)
            cameraView.addFrameHandler(instance)
            return instance
        }
    }

    interface ResultHandler : BaseResultHandler<LicensePlateScanResult, SdkLicenseError>

    abstract class LicensePlateScannerResultHandler: ResultHandler

    private fun notifyResultHandlers(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
        return processResult(fun(): Boolean {
            // Every handler is notified; the result is true if any of them handled it
            var handled = false
            synchronized(resultHandlers) {
                for (handler in resultHandlers) {
                    // The non-short-circuit or means a true from an earlier handler does not stop
                    // later handlers from being called.
                    handled = handled or handler.handle(result)
                }
            }
            return handled
        })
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

    /**
     * Synchronized on this instance, so frames are scanned one at a time even if several threads
     * call this method.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {

        // On a license failure, handlers still receive a Failure carrying the status message. The
        // frame returns false whatever they answer, and no scan is attempted.
        if (!sapManager.checkLicenseStatus(SdkFeature.FeatureLicensePlateScanning)) {
            notifyResultHandlers(
                    FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
            )
            return false
        }

        // Frame fields are passed unchanged, and finderRect may be null.
        val result = licensePlateScanner.scanNv21(previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                previewFrame.finderRect)

        // A frame with no result returns false.
        return if (null != result) notifyResultHandlers(FrameHandlerResult.Success(result)) else false
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }
}
