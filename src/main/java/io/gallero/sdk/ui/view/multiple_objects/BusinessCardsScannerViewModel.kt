/*
 * Drives a multi-object camera screen. UI clicks toggle the flash and batch state flows, and each
 * snapped image runs through the detect-and-save use case on a background dispatcher. Detected
 * pages collect in snappedObjects. In batch mode below the optional cap, processing resets and the
 * count updates; otherwise the view model navigates with SaveAndFinish and the collected list.
 * Cancel and save also navigate through the delegated router.
 */
package io.gallero.sdk.ui.view.multiple_objects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BusinessCardsScannerViewModel (
    override val scanner: MultipleObjectsDetector,
    private val detectSaveUseCase: DetectSaveMultipleObjectsUseCase,
) : ViewModel(), IMultipleObjectsCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val batch = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    override val snappedObjectsCount = MutableStateFlow(0)
    override var shutterSoundEnabled = true

    private val logger: Logger by lazy { LoggerProvider.getLogger() }

    /**
     * Null means no cap. With a cap of 3, two pages let batch mode continue and three pages finish
     * the scan.
     */
    internal var maxNumberOfScannedObjectsConfiguration: Int? = null

    /**
     * Holds the collection started for the latest image, so a new snap can cancel the previous one
     * and only one detection runs at a time.
     */
    private var savingJob:Job? = null

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }
    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onBatchModeClicked() {
        batch.value = !batch.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSaveClicked() {
        viewModelScope.launch {
            saveAndExit()
        }
    }
    private suspend fun saveAndExit() {
        navigate(BusinessCardsScannerNavigationEvent.SaveAndFinish(snappedObjects))
    }

    internal val snappedObjects = mutableListOf<Page>()

    override fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo) {

        viewModelScope.launch {
            pictureProcessing.value = true

            // Cancelling drops the old job's remaining emissions, but pages it already added to
            // snappedObjects stay there.
            savingJob?.cancel()

            savingJob = detectSaveUseCase.detectAndSave(image, captureInfo)
                .flowOn(Dispatchers.Default)
                .onEach {
                    // Each emission is a list of pages, and all of them are appended before the
                    // cap is checked.
                    snappedObjects.addAll(it)

                    val isContinueAllowed =
                        maxNumberOfScannedObjectsConfiguration?.let { snappedObjects.size < it } ?: true
                    if (batch.value && isContinueAllowed) {
                        pictureProcessing.value = false
                        snappedObjectsCount.value = snappedObjects.size
                    } else {
                        // Outside batch mode every emission finishes the scan, and
                        // pictureProcessing is left true.
                        navigate(BusinessCardsScannerNavigationEvent.SaveAndFinish(snappedObjects))
                    }
                }.catch {
                    // A failure only clears the processing flag and logs the error; earlier pages
                    // stay and no navigation happens.
                    pictureProcessing.value = false
                    logger.logException(it)
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * The cap is read on each emission, so it applies to all images processed after this call.
     */
    fun setMaxScannedObjects(maxCount: Int) {
        this.maxNumberOfScannedObjectsConfiguration = maxCount
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        this.flash.value = flashEnabled
    }

    fun setBatchEnabled(batchEnabled: Boolean) {
        this.batch.value = batchEnabled
    }

    override fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params) {
        scanner.setParams(params)
    }
}
