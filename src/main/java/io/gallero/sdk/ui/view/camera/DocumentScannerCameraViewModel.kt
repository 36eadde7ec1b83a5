/*
 * Runs a document-scanning camera screen. It exposes camera, flash, auto-snap, multi-page and
 * detection state as flows for the view and turns each snapped image into a draft page. A snap
 * sets pictureProcessing, saves the picture on a background dispatcher, may apply the current
 * filter, and appends the result to snappedPages. It then either re-enables capture or finalizes
 * the pages and navigates with CloseSnapping. On cancel, or when finalizing fails, the draft pages
 * are removed before the Cancel event is sent. Most setters are plain writes; the two score
 * setters check a 0..100 range and pass the value to the contour detector.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageProcessor.Configuration.Size
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each instance builds its own RouterImpl and delegates navigate(...) to it, so every navigation
 * call below goes through that object.
 */
internal class DocumentScannerCameraViewModel @Inject constructor(
    override val scanner: ContourDetector,

    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,

    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,

    private val removeDraftPageUseCase: RemoveDraftPageUseCase,

    private val finalizePagesUseCase: FinalizePagesUseCase,

    private val dispatchersProvider: IDispatchersProvider,

    ) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {
    /**
     * Null means no page cap. It is only checked while multiPage is on.
     */
    private var maxNumberOfPages: Int? = null
    /**
     * Holds the latest save so that a new snap can cancel a save that is still running before
     * starting its own.
     */
    private var saveTakenPictureJob: Job? = null
    /**
     * Passed to saveTakenPicture on each snap. A change here, or to the size limit below, affects
     * only later snaps.
     */
    private var imageScale: Float = 1f
    private var documentImageSizeLimit: Size = PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    private val logger = LoggerProvider.getLogger()

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val snappedPages: MutableStateFlow<List<Page>> = MutableStateFlow(emptyList())
    override val autoSnapping: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * A SharedFlow with no replay, so statuses emitted while nothing collects are lost. The view
     * sees only statuses sent after it subscribes.
     */
    override val detectionStatus: MutableSharedFlow<DetectionStatus> = MutableSharedFlow()
    override val forceUserGuidance: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val requiredAspectRatio: MutableStateFlow<List<AspectRatio>> = MutableStateFlow(emptyList())
    override val shutterSoundEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val multiPage: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val ignoreBadAspectRatio: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Derived from snappedPages. Lazily starts the mapping at the first subscriber and reports 0
     * until then.
     */
    override val snappedPagesCount: StateFlow<Int> = snappedPages
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)
    override val imageFilterType: MutableStateFlow<ImageFilterType> = MutableStateFlow(ImageFilterType.NONE)
    override val autosnapSensitivity: MutableStateFlow<Float?> = MutableStateFlow(null)
    /**
     * Has no replay, like detectionStatus, so a snap request is lost if no collector is active.
     */
    override val snapEvent: MutableSharedFlow<Unit> = MutableSharedFlow()

    companion object {
        // Both scores use a 0..100 scale, as the setters below enforce.
        const val DEFAULT_ACCEPTED_ANGLE_SCORE: Double = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE: Double = 80.0
    }

    override var hardwareButtonKeyCode: Int? = null

    override var shutterButtonHidden: Boolean = false

    /**
     * Runs after the property initializers, so the scanner is available. The defaults pass through
     * the same validating setters as caller values.
     */
    init {
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    override fun onCameraOpened() {
        // Clears the processing flag set by pageSnapped, for example after the camera reopens.
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // collect() runs the removal flow to completion before navigating, so the drafts are
            // gone by the time Cancel is sent.
            removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onAutoSnappingClicked() {
        autoSnapping.value = !autoSnapping.value
    }

    override fun onMultiPageClicked() {
        multiPage.value = !multiPage.value
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSavePagesClicked() {
        finalizePagesAndClose()
    }

    override fun onFinishCurrentState() {
        finalizePagesAndClose()
    }

    private fun finalizePagesAndClose() {
        viewModelScope.launch {
            // catch swallows the exception, so collect() returns normally. This flag is what stops
            // CloseSnapping from also being sent after a failure.
            var failed = false
            finalizePagesUseCase.finalizePages(snappedPages.value)
                .catch {
                    failed = true
                    logger.logException(it)
                    removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
                    navigate(CommonNavigationEvent.Cancel)
                }
                .collect()
            if (failed) return@launch

            // Sends the final page list together with the current flash, multi-page and auto-snap
            // settings.
            navigate(
                DocumentScannerNavigationEvent.CloseSnapping(
                    snappedPages.value,
                    flash.value,
                    multiPage.value,
                    autoSnapping.value
                )
            )
        }
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set before the save starts. It is cleared only when multi-page capture continues, when
        // the save fails, or by onCameraOpened.
        pictureProcessing.value = true
        storePageInDraftRepository(image, captureInfo)
    }

    private fun storePageInDraftRepository(image: ByteArray, captureInfo: CaptureInfo) {
        // Cancelling the old job drops its page if it has not yet reached the append below.
        saveTakenPictureJob?.cancel()
        saveTakenPictureJob = viewModelScope.launch {
            saveTakenPictureUseCase
                .saveTakenPicture(
                    image = image,
                    captureInfo = captureInfo,
                    imageScale = imageScale,
                    documentImageSizeLimit = documentImageSizeLimit
                )
                .map { createdPage ->
                    val previewPage = imageFilterType.value.takeIf { it != ImageFilterType.NONE }?.let { filterType ->
                        filterDraftDocumentPageUseCase
                            .applyFilter(page = createdPage, imageFilterType = filterType)
                    } ?: createdPage

                    // Building a new list, rather than changing the old one, lets the StateFlow
                    // see a new value and emit it. With filter NONE the unfiltered createdPage is
                    // what gets appended.
                    snappedPages.value = snappedPages.value + previewPage

                    // For example, with multiPage on and maxNumberOfPages 3, the third page gives
                    // size 3, which is not below 3, so the pages are finalized. With multiPage
                    // off, the first page is finalized at once.
                    if (multiPage.value && (maxNumberOfPages == null || snappedPages.value.size < maxNumberOfPages!!)) {
                        pictureProcessing.value = false
                    } else {
                        // Launches a separate coroutine in viewModelScope, so this map step does
                        // not wait for finalizing to finish.
                        finalizePagesAndClose()
                    }
                }
                .flowOn(dispatchersProvider.background)
                .catch {
                    pictureProcessing.value = false
                    logger.logException(it)
                }
                .collect()
        }
    }

    /**
     * Only marks the camera as closed. Snapped pages and running jobs are left as they are.
     */
    fun pause() {
        cameraOpened.value = false
    }

    fun setAutoSnappingEnabled(autoSnappingEnabled: Boolean) {
        autoSnapping.value = autoSnappingEnabled
    }

    fun setForceUserGuidance(forceUserGuidance: Boolean) {
        this.forceUserGuidance.value = forceUserGuidance
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        this.imageFilterType.value = imageFilterType
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled.value = shutterSoundEnabled
    }

    fun setMultiPageEnabled(multiPageEnabled: Boolean) {
        multiPage.value = multiPageEnabled
    }

    /**
     * No range check is made. The cap is compared only after a page is appended.
     */
    fun setMaxNumberOfPages(maxNumberOfPages: Int) {
        this.maxNumberOfPages = maxNumberOfPages
    }

    fun setImageScale(imageScale: Float) {
        this.imageScale = imageScale
    }

    fun setDocumentImageSizeLimit(documentImageSizeLimit: Size) {
        this.documentImageSizeLimit = documentImageSizeLimit
    }

    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        // The bounds are inclusive: 0 and 100 are accepted, while -1 or 100.5 throw before the
        // detector is touched.
        if (acceptedAngleScore < 0 || acceptedAngleScore > 100) {
            throw IllegalArgumentException("Invalid acceptedAngleScore value.")
        }
        scanner.setAcceptedAngleScore(acceptedAngleScore)
    }

    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        if (acceptedSizeScore < 0 || acceptedSizeScore > 100) {
            throw IllegalArgumentException("Invalid acceptedSizeScore value.")
        }
        scanner.setAcceptedSizeScore(acceptedSizeScore)
    }

    fun setRequiredAspectRatio(requiredPageAspectRatios: List<AspectRatio>) {
        requiredAspectRatio.value = requiredPageAspectRatios
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autosnapSensitivity.value = sensitivity
    }

    /**
     * Handle when hardware keyboard button was pressed and captures image
     *
     * @param keyCode the key code of the event.
     * @return true if event is handled.
     */
    fun onKeyEvent(keyCode: Int): Boolean {
        // A null hardwareButtonKeyCode means no key is ever handled.
        val handled = (hardwareButtonKeyCode != null) && (keyCode == hardwareButtonKeyCode)
        if (handled) {
            // emit may suspend, so it is launched. onKeyEvent returns its result at once without
            // waiting for the emit.
            viewModelScope.launch {
                snapEvent.emit(Unit)
            }
        }
        return handled
    }

    override fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio.value = ignoreBadAspectRatio
    }

    override fun updateDetectionStatus(status: DetectionStatus) {
        viewModelScope.launch {
            // Launched because emit on the SharedFlow may suspend until subscribers take the
            // status.
            detectionStatus.emit(status)
        }
    }
}
