/*
 * Connects a generic document recognizer to a scanning session and exposes camera, flash and step
 * state as flows for the view. In init, permission grants go to the session as scan-ready state,
 * the session's paused state drives stopNewFrames, and ready state and recognition results move
 * scanningStep forward. The view reports each recognized frame through documentScanned. Only
 * successful recognitions go back to the session, while a failure navigates to the invalid-license
 * event. Navigation goes through RouterImpl, whose navEvents the view collects.
 */
package io.gallero.sdk.ui.view.genericdocument

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class GenericDocumentCameraViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val genericDocumentRecognizer: GenericDocumentRecognizer,
) : ViewModel(), IGenericDocumentCameraView.ViewModel, Router {

    companion object {
        /**
         * Default sharpness threshold, set in init. setSharpnessAcceptanceFactor can later replace
         * it on the same recognizer.
         */
        const val GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE = 80f
    }

    private val routerImpl = RouterImpl()

    override val cameraOpened = MutableStateFlow(false)

    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val scanningStep: MutableStateFlow<DocumentRecognitionStep> =
        MutableStateFlow(DocumentRecognitionStep.NOT_READY)

    val onPermissionGranted = MutableStateFlow(false)

    override val scanner: GenericDocumentRecognizer
        get() = genericDocumentRecognizer

    init {

        genericDocumentRecognizer.setAcceptedSharpnessScore(
            GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE,
        )

        // MutableStateFlow emits its current value at once, so the session gets false at startup
        // and true once permission is granted.
        onPermissionGranted
            .onEach {
                // allow the scanner to process frames if we have permission from user
                scanningSession.pushScanReadyState(it)
            }.launchIn(viewModelScope)

        // Mirrors the paused state into stopNewFrames so the view stops supplying frames while the
        // session is paused.
        scanningSession.observeScanningPausedState()
            .onEach { isPaused ->
                stopNewFrames.value = isPaused
            }.launchIn(viewModelScope)

        // catch handles exceptions from upstream and from onEach, then ends the collection, so no
        // later ready states are processed.
        scanningSession.observeScanReadyState()
            .onEach { processScanningState(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)

        scanningSession.observeDocumentRecognitionResults()
            .onEach { processRecognitionResult(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }

    override val navEvents: SharedFlow<Event>
        get() = routerImpl.navEvents

    /**
     * Only clears cameraOpened. Flash and the scanning step keep their values.
     */
    fun pause(){
        cameraOpened.value = false
    }

    private fun processRecognitionResult(newItem: DocumentRecognitionState) {
        scanningStep.value = newItem.step
    }

    /**
     * Moves only from NOT_READY to INITIAL when started is true. A false value, or any later step,
     * leaves scanningStep unchanged, so progress is not reset.
     */
    private fun processScanningState(started: Boolean) {
        val currentStatus = scanningStep.value
        if (currentStatus == DocumentRecognitionStep.NOT_READY && started)
            scanningStep.value = DocumentRecognitionStep.INITIAL
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                // Results with any other status are dropped silently. The step then changes only
                // through the session's recognition-result flow.
                result.value
                    .takeIf { it.status == GenericDocumentRecognitionResult.RecognitionStatus.Success }
                    ?.let { scanningSession.pushNewDocumentRecognitionResult(it) }
            }

            is FrameHandlerResult.Failure -> {
                // navigate is a suspend function, so this non-suspending callback launches it in
                // viewModelScope.
                viewModelScope.launch {
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        scanner.setAcceptedDocumentTypes(documentTypes)
    }

    override fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        scanner.setAcceptedSharpnessScore(sharpnessAcceptanceFactor)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    override suspend fun <T : Event> navigate(event: T) {
        routerImpl.navigate(event)
    }
}
