/*
 * Runs a barcode camera screen: it stores scanner settings, applies them to the detector when the
 * camera opens, and turns detected results into navigation events. The setters only record values,
 * and most of them take effect at the next onCameraOpened, which pushes the config, starts the
 * optional auto-close timer and opens a window in which frame results are ignored. barcodeScanned
 * filters results by that window and hands successes to handleSuccessDetect. That method branches
 * on the image generation type: NONE navigates at once, VIDEO_FRAME first saves the preview
 * bitmap, and CAPTURED_IMAGE caches the result until pageSnapped saves the taken picture. Every
 * non-empty result is also pushed to barcodeScanningSession.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Each navigation event here goes through navigate, which comes from the Router delegated to
 * RouterImpl.
 */
internal class BarcodeCameraViewModel(
    override val scanner: GalleroBarcodeDetector,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBarcodeCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Set to autoStopOnSuccess on each successful detection and on each snap, so it only becomes
     * true when auto-stop is on.
     */
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Becomes true only in CAPTURED_IMAGE mode, initialScanDelayMs after the config is applied;
     * nothing here sets it back to false.
     */
    override val autoSnapEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val barcodeFilter: MutableStateFlow<IBarcodeFilter> = MutableStateFlow(BarcodeFilter())

    /**
     * Never applied here; it is only copied into each outgoing navigation event.
     */
    private var delayAfterScanMs = 0L
    /**
     * Zero means no auto-close timer is started.
     */
    private var autoCloseTimeInSeconds = 0
    /**
     * Epoch milliseconds; it stays 0 until the camera opens, so results that arrive before
     * onCameraOpened are not skipped.
     */
    private var skipFramesUntil = 0L
    private var initialScanDelayMs = 0L
    private var automaticSelectionEnabled = false
    /**
     * Null means the scanner's formats are left unchanged when the config is applied.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null
    private var barcodeDocumentFormatsFilter: List<BarcodeDocumentFormat>? = null
    private var minimumTextLength = BarcodeScannerAdditionalConfig.DEFAULT_MIN_TEXT_LENGTH
    private var maximumTextLength = BarcodeScannerAdditionalConfig.DEFAULT_MAX_TEXT_LENGTH
    private var lowPowerMode = false
    private var stripCheckDigits = false
    private var barcodeEngineMode: EngineMode = EngineMode.NextGen
    private var minimum1DQuietZoneSize = BarcodeScannerAdditionalConfig.DEFAULT_MIN_1D_QUIET_ZONE_SIZE
    private var gs1DecodingEnabled = true
    private var msiPlesseyChecksumAlgorithms = BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS
    private var codeDensity = BarcodeScannerAdditionalConfig.DEFAULT_CODE_DENSITY

    private var barcodeImageGenerationType: BarcodeImageGenerationType = BarcodeImageGenerationType.NONE
    /**
     * Once set, it is never cleared, so reopening the camera does not restart the countdown.
     */
    private var autoCloseTimer: Job? = null

    // Kept for BarcodeImageGenerationType.CAPTURED_IMAGE until the picture
    // taken in pageSnapped() has been saved
    private var cachedBarcodeResult: BarcodeScanningResult? = null

    private var autoStopOnSuccess = true

    /**
     * Only clears cameraOpened; the auto-close timer keeps running.
     */
    fun pause() {
        cameraOpened.value = false
    }

    /**
     * Example: with initialScanDelayMs = 500 and the camera opening at time T, every result up to
     * T + 500 is dropped by barcodeScanned.
     */
    override fun onCameraOpened() {
        updateBarcodeScannerConfig()
        startAutoCloseTimer()
        skipFramesUntil = System.currentTimeMillis() + initialScanDelayMs
    }

    private fun startAutoCloseTimer() {
        if (autoCloseTimeInSeconds != 0 && autoCloseTimer == null) {
            autoCloseTimer = viewModelScope.launch {
                // For example, 30 seconds becomes 30000 ms; the job is cancelled along with
                // viewModelScope.
                delay(TimeUnit.MILLISECONDS.convert(autoCloseTimeInSeconds.toLong(), TimeUnit.SECONDS))
                performCancel(isTimeout = true)
            }
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel(isTimeout = false)
        }
    }

    override fun setAutoStopOnSuccess(enabled: Boolean) {
        this.autoStopOnSuccess = enabled
    }

    private suspend fun performCancel(isTimeout: Boolean) {
        // A timeout yields SnappingTimeOut, and a user cancel yields the common Cancel event.
        navigate(if (isTimeout) BarcodeNavigationEvents.SnappingTimeOut else CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = flash.value.not()
    }

    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>) {
        // The time check runs inside the launched coroutine, so it is evaluated when the coroutine
        // runs, not when the frame was delivered.
        viewModelScope.launch {
            // Strict comparison, so a result landing exactly at skipFramesUntil is still skipped;
            // license failures in this window are skipped too.
            if (System.currentTimeMillis() > skipFramesUntil) {
                when (result) {
                    is FrameHandlerResult.Success ->
                        result.value?.let {
                            // A Success carrying a null value is ignored without any event.
                            handleSuccessDetect(it)
                        }
                    is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    /**
     * Tapping a barcode in the selection overlay reports just that item, as a selection by the user
     * that the screen returns without the delay after scan.
     */
    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            navigate(
                BarcodeNavigationEvents.BarcodesSelected(
                    selected = listOf(barcodeItem),
                    automaticSelection = false,
                    delayAfterScanMs = delayAfterScanMs
                )
            )
        }
    }

    private suspend fun handleSuccessDetect(barcodeScanningResult: BarcodeScanningResult) {
        // Empty results return here, before the session push at the end, so the session never
        // receives them.
        if (barcodeScanningResult.barcodeItems.isEmpty()) return

        when (barcodeImageGenerationType) {
            BarcodeImageGenerationType.NONE -> {
                // If both autoStopOnSuccess and automaticSelectionEnabled are false, nothing is
                // navigated, but the result is still pushed to the session.
                stopNewFrames.value = autoStopOnSuccess
                if (autoStopOnSuccess) {
                    navigate(
                        BarcodeNavigationEvents.BarcodeScanned(
                            result = barcodeScanningResult,
                            delayAfterScanMs = delayAfterScanMs
                        )
                    )
                } else if (automaticSelectionEnabled) {
                    navigate(
                        BarcodeNavigationEvents.BarcodesSelected(
                            selected = barcodeScanningResult.barcodeItems,
                            automaticSelection = true,
                            delayAfterScanMs = delayAfterScanMs
                        )
                    )
                }
            }
            BarcodeImageGenerationType.VIDEO_FRAME -> {
                stopNewFrames.value = autoStopOnSuccess
                // A null previewFrame means no navigation, only the session push; otherwise
                // navigation waits for the save to finish.
                barcodeScanningResult.previewFrame?.let { bitmap ->
                    savePreviewFrameAndFinish(barcodeScanningResult, bitmap)
                }
            }
            BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                // Each new result overwrites the cache, so pageSnapped pairs the picture with the
                // latest detection.
                cachedBarcodeResult = barcodeScanningResult
            }
        }

        // Reached for every non-empty result in all three modes; in NONE mode this happens after
        // the suspend navigate call returns.
        barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScanningResult)
    }

    override fun pageSnapped(image: ByteArray, imageOrientation: Int) {
        // Set before the save starts. If no result has been cached yet, the picture is still
        // saved, but no event is sent.
        stopNewFrames.value = autoStopOnSuccess
        saveBarcodeTakenPictureUseCase.saveTakenPicture(image, imageOrientation)
            .flowOn(dispatchersProvider.background)
            .onEach { fileUri ->
                cachedBarcodeResult?.let {
                    navigate(
                        BarcodeNavigationEvents.BarcodeScanned(
                            result = it,
                            barcodeImagePath = fileUri,
                            delayAfterScanMs = delayAfterScanMs
                        )
                    )
                }
            }
            .catch { throwable ->
                LoggerProvider.getLogger().logException(throwable)
            }
            .launchIn(viewModelScope)
    }

    /**
     * flowOn moves only the saving upstream to the background dispatcher; onEach and navigate run
     * in viewModelScope. Save errors are logged, and the screen does not navigate.
     */
    private fun savePreviewFrameAndFinish(barcodeScanningResult: BarcodeScanningResult, previewFrame: Bitmap) {
        saveBarcodePreviewFrameUseCase.savePreviewFrame(previewFrame)
            .flowOn(dispatchersProvider.background)
            .onEach { fileUri ->
                navigate(
                    BarcodeNavigationEvents.BarcodeScanned(
                        result = barcodeScanningResult,
                        barcodePreviewFramePath = fileUri,
                        delayAfterScanMs = delayAfterScanMs
                    )
                )
            }
            .catch { throwable ->
                LoggerProvider.getLogger().logException(throwable)
            }
            .launchIn(viewModelScope)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    /**
     * Read only in startAutoCloseTimer, so it must be set before onCameraOpened; 0 disables the
     * timer.
     */
    override fun setAutoCancelTimeout(timeoutInSeconds: Int) {
        autoCloseTimeInSeconds = timeoutInSeconds
    }

    /**
     * Used at camera open both for the skip window and for the CAPTURED_IMAGE auto-snap delay.
     */
    override fun setInitialScanDelayMs(ms: Long) {
        initialScanDelayMs = ms
    }

    override fun setDelayAfterScanMs(ms: Long) {
        delayAfterScanMs = ms
    }

    override fun setAutomaticSelectionEnabled(enabled: Boolean) {
        automaticSelectionEnabled = enabled
    }

    /**
     * Read both by handleSuccessDetect and by updateBarcodeScannerConfig, so changing it after the
     * camera opens leaves the scanner's preview-frame setting as it was.
     */
    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        this.barcodeFormatsFilter = barcodeFormats
    }

    override fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        this.barcodeDocumentFormatsFilter = formats
    }

    override fun setMinimumTextLength(minimumTextLength: Int) {
        this.minimumTextLength = minimumTextLength
    }

    override fun setMaximumTextLength(maximumTextLength: Int) {
        this.maximumTextLength = maximumTextLength
    }

    override fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int) {
        this.minimum1DQuietZoneSize = minimum1DQuietZoneSize
    }

    override fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean) {
        this.gs1DecodingEnabled = gs1DecodingEnabled
    }

    override fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>) {
        this.msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms
    }

    override fun setStripCheckDigits(stripCheckDigits: Boolean) {
        this.stripCheckDigits = stripCheckDigits
    }

    override fun setLowPowerMode(lowPowerMode: Boolean) {
        this.lowPowerMode = lowPowerMode
    }

    override fun setCodeDensity(codeDensity: BarcodeDensity) {
        this.codeDensity = codeDensity
    }

    override fun setEngineMode(engineMode: EngineMode) {
        this.barcodeEngineMode = engineMode
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // Unlike the scanner setters, this takes effect immediately through the state flow.
        this.barcodeFilter.value = barcodeFilter
    }

    private fun updateBarcodeScannerConfig() {
        // Applied only from onCameraOpened, so setter calls made after that wait for the next
        // camera open.
        scanner.modifyConfig {
            // Null filters are skipped, so the scanner's current lists stay in place.
            barcodeFormatsFilter?.let {
                setBarcodeFormats(it)
            }
            barcodeDocumentFormatsFilter?.let {
                setAcceptedDocumentFormats(it)
            }
            setEngineMode(barcodeEngineMode)
            // Rebuilt from all the stored fields on each call, so values that were never set fall
            // back to the defaults the fields started with.
            setAdditionalConfig(
                BarcodeScannerAdditionalConfig(
                    minimumTextLength,
                    maximumTextLength,
                    minimum1DQuietZoneSize,
                    gs1DecodingEnabled,
                    msiPlesseyChecksumAlgorithms,
                    stripCheckDigits,
                    lowPowerMode,
                    codeDensity
                )
            )
            when (barcodeImageGenerationType) {
                BarcodeImageGenerationType.VIDEO_FRAME -> {
                    // handleSuccessDetect in this mode only navigates when the result carries a
                    // previewFrame.
                    setSaveCameraPreviewFrame(true)
                }
                BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                    // A new coroutine is launched on every camera open; its delay matches the skip
                    // window set in onCameraOpened.
                    viewModelScope.launch {
                        delay(initialScanDelayMs)
                        autoSnapEnabled.value = true
                    }
                }
                else -> {}
            }
        }
    }
}
