/*
 * Drives the scanner camera screen. At construction it takes the step list stored in
 * `TextDataScannerSession`. It exposes state flows for camera, frame gating and flash. Recognizer
 * results and button clicks become navigation events through the `Router` delegated to
 * `RouterImpl`. When the view model is cleared, the shared session is cleared too.
 */
package io.gallero.sdk.ui.view.generictext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TextDataScannerCameraViewModel(
    override val scanner: GenericTextRecognizer,
): ViewModel(), ITextDataCameraView.ViewModel,
    Router by RouterImpl() {

    /**
     * Assigned only when the session read succeeds. If `isInitialized()` is false, reading this
     * property throws.
     */
    override lateinit var currentStep: MutableStateFlow<TextDataScannerStep>

    private var steps: List<TextDataScannerStep>

    /**
     * True only after a successful session read, because an empty session makes `first()` throw
     * and falls into the catch branch.
     */
    internal fun isInitialized() = steps.isNotEmpty()

    init {
        // Any failure, including an empty session list, leaves `steps` empty instead of
        // propagating.
        steps = try {
            val session = TextDataScannerSession.getSession()
            currentStep = MutableStateFlow(session.first())
            session
        } catch (e: Throwable) {
            emptyList()
        }
    }

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)


    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * Runs on `viewModelScope`, so navigation is sequenced with the other launched events.
     */
    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    val scan = result.value
                    // A null, unvalidated or blank scan is ignored, and frames keep flowing. Only
                    // an accepted scan sets `stopNewFrames`, which halts further frames.
                    if (scan?.validationSuccessful == true && scan.rawText.isNotBlank()) {
                        stopNewFrames.value = true
                        // The result is tagged with the first step's tag, so this works on the
                        // first step only and throws if `steps` is empty.
                        val tag = steps.first().stepTag
                        val stepResult = TextDataScannerStepResult(tag, scan.rawText, scan.confidenceValue)
                        navigate(TextDataScannerNavigationEvent.TextDataScannerStepScanned(stepResult))
                    }
                }
                is FrameHandlerResult.Failure -> {
                    // A license failure re-enables frames and reports an invalid license.
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    override fun onCleared() {
        // Clears the session that `newIntent` set up, and empties `steps` so `isInitialized`
        // reports false afterwards.
        TextDataScannerSession.clearSession()
        steps = emptyList()
        super.onCleared()
    }
}
