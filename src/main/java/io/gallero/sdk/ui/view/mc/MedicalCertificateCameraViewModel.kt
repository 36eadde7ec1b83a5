/*
 * Drives the medical certificate camera screen. Its state flows hold the hint, flash, processing
 * and error dialog state that the view renders. Opening the camera restarts the hint timer and
 * turns frame processing on. Live frame results only change the hint, or close the screen on a
 * licence failure. A snapped picture is recognized on a background dispatcher. Success stores the
 * result and navigates onward. Failure shows the error dialog and closes the camera.
 */
package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class MedicalCertificateCameraViewModel(
    override var scanner: MedicalCertificateRecognizer,
    private val dispatchersProvider: IDispatchersProvider,
    private val resultRepository: ResultRepository<MedicalCertificateRecognizerResult>,
) : ViewModel(), IMedicalCertificateRecognizerView.ViewModel, Router by RouterImpl() {

    /**
     * Hint texts for each phase; a null entry is shown as an empty hint through orEmpty.
     */
    var hintValues = MedicalCertificateUserGuidanceStrings()
    override val cameraOpened = MutableStateFlow(false)
    override val hint = MutableStateFlow("")
    override val flash = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    override val shouldProcessFrames = MutableStateFlow(true)
    override val showErrorDialog = MutableStateFlow(false)

    /**
     * Start of the interval that onResult compares with FIRST_HINT_DELAY_TIME; it is reset each
     * time the camera opens.
     */
    private var timestamp: Long = System.currentTimeMillis()

    /**
     * Both flags are passed to recognizeMcJpeg for every snapped picture.
     */
    var returnCroppedDocument: Boolean = true
    var recognizePatientInfo: Boolean = true
    private var savingJob: Job? = null

    init {
        // Every change of cameraOpened is copied into shouldProcessFrames, so closing the camera
        // also stops frame handling and clears the hint.
        cameraOpened.onEach {
            if (it == true) {
                resetTimestamp()
                hint.value = hintValues.startScanning.orEmpty()
            } else {
                hint.value = ""
            }
            shouldProcessFrames.value = it
        }.launchIn(viewModelScope)
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            this@MedicalCertificateCameraViewModel.performCancel()
        }
    }

    override fun onRetryClicked() {
        showErrorDialog.value = false
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing.orEmpty()
    }

    /**
     * Navigation suspends, which is why onCancelClicked wraps it in a viewModelScope coroutine.
     */
    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        shouldProcessFrames.value = false
        // Cancels recognition still running for an earlier snap, so only the latest picture
        // updates state and navigates.
        savingJob?.cancel()
        // invoking recognition method on background thread
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            hint.value = hintValues.processing.orEmpty()
            // A null result and an unsuccessful result both become a failed result, so the branch
            // below only has to check recognitionSuccessful.
            val certificate = scanner.recognizeMcJpeg(
                image, captureInfo.imageOrientation,
                returnCroppedDocument = returnCroppedDocument,
                recognizePatientInfo = recognizePatientInfo,
                findAndCropDocument = true
            )?.takeIf { it.recognitionSuccessful } ?: MedicalCertificateRecognizerResult(false)
            if (certificate.recognitionSuccessful) {
                // The value returned by the repository, not the raw certificate, travels with the
                // navigation event.
                navigate(
                    MedicalCertificateNavigationEvent.MedicalCertificateScanned(
                        rtuResult = resultRepository.addResult(certificate)
                    )
                )
            } else {
                // Setting cameraOpened to false also makes the init collector clear the hint;
                // onRetryClicked only hides the dialog again.
                hint.value = ""
                pictureProcessing.value = false
                shouldProcessFrames.value = false
                showErrorDialog.value = true
                cameraOpened.value = false
            }
        }
    }

    override fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) {
        if (result is FrameHandlerResult.Success) {
            // Example: if the camera opened at time t, a success at t+2500 leaves the hint
            // unchanged. A success at t+3100 switches it to the scanning hint, as long as frames
            // are still being processed.
            if (System.currentTimeMillis() - timestamp > FIRST_HINT_DELAY_TIME) {
                if (shouldProcessFrames.value) {
                    hint.value = hintValues.scanning.orEmpty()
                }
            }
        } else if (result is FrameHandlerResult.Failure) {
            // Without a licence the screen closes with 501, as the other recogniser screens do.
            shouldProcessFrames.value = false
            viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
        }
    }

    /**
     * Sets the flash state directly, whereas onFlashClicked toggles it.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    private fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }

    companion object {
        /**
         * A delay time in ms after which a first hint will be shown.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }
}
