/*
 * Declares the contract between the barcode camera view and its ViewModel. The screen first hands
 * the view its ViewModel and permission ViewModel, and then configures camera and selection
 * overlay through the setters. The view reads the ViewModel's state flows and reports camera,
 * flash, tap, snap and scan events back to it.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.EnumSet
import kotlinx.coroutines.flow.StateFlow

/**
 * The camera view of the barcode screens, driven by its ViewModel.
 */
interface IBarcodeCameraView {
    /**
     * BaseBarcodeScannerActivity calls this in onPostCreate, after create has found the view and
     * applied the configuration.
     */
    fun attachViewModel(viewModel: ViewModel)
    /**
     * Attached in onPostCreate right after the ViewModel.
     */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraZoomFactor(zoomFactor: Float)
    fun setCameraZoomRange(zoomRange: ZoomRange)
    fun lockMinFocusDistance(lockMinFocusDistance: Boolean)
    fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate)
    fun setSelectionOverlayEnabled(enabled: Boolean)
    fun setSelectionOverlayPolygonColor(color: Int)
    fun setSelectionOverlayTextColor(color: Int)
    fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat)
    fun setSelectionOverlayTextContainerColor(color: Int)
    fun setSelectionOverlayHighlightedPolygonColor(color: Int)
    fun setSelectionOverlayHighlightedTextColor(color: Int)
    fun setSelectionOverlayHighlightedTextContainerColor(color: Int)
    fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long)

    /**
     * The state the view shows and the actions it reports.
     */
    interface ViewModel {
        val scanner: GalleroBarcodeDetector
        // BaseBarcodeScannerActivity sets this from the camera permission result it joins during
        // create.
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val autoSnapEnabled: StateFlow<Boolean>
        val barcodeFilter: StateFlow<IBarcodeFilter>

        fun onCameraOpened()
        fun onCancelClicked()
        fun onFlashClicked()
        // Gets either a scanning result, which may be null, or a licence error, as the
        // FrameHandlerResult type arguments state.
        fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>)
        // Called when the user taps a barcode in the selection overlay.
        fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem)
        fun pageSnapped(image: ByteArray, imageOrientation: Int)
        fun setAutoStopOnSuccess(enabled: Boolean)
        // The timeout is in seconds, unlike the delays below, which are in milliseconds.
        fun setAutoCancelTimeout(timeoutInSeconds: Int)
        fun setInitialScanDelayMs(ms: Long)
        fun setDelayAfterScanMs(ms: Long)
        fun setAutomaticSelectionEnabled(enabled: Boolean)
        fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>)
        // Document formats, unlike the symbologies filtered by setBarcodeFormatsFilter.
        fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>)
        fun setMinimumTextLength(minimumTextLength: Int)
        fun setMaximumTextLength(maximumTextLength: Int)
        fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int)
        fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean)
        // Takes a set, so several checksum algorithms can be enabled at once.
        fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>)
        fun setStripCheckDigits(stripCheckDigits: Boolean)
        fun setLowPowerMode(lowPowerMode: Boolean)
        fun setCodeDensity(codeDensity: BarcodeDensity)
        fun setEngineMode(engineMode: EngineMode)
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)
    }
}
