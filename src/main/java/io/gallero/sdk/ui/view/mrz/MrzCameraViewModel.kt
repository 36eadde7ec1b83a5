/*
 * Holds the camera screen state and filters MRZ frame results until a reading is confirmed. Each
 * frame arrives in mrzCodeScanned, which drops unsuccessful or check-digit-failing readings and
 * compares the rest with a short window of earlier readings; only a repeat confirms one. A
 * confirmed reading is pushed into the MrzScanningSession and sent as a navigation event through
 * the delegated Router. Camera, flash and frame-stop state are exposed as MutableStateFlows.
 */
package io.gallero.sdk.ui.view.mrz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import java.util.LinkedList

class MrzCameraViewModel internal constructor(
    val mrzScanner: MRZScanner,
    private val mrzScanningSession: MrzScanningSession
) : ViewModel(),
    IMRZCameraView.ViewModel,
    Router by RouterImpl() {

    override val scanner
        get() = mrzScanner

    /**
     * When true, a confirmed reading sets stopNewFrames, so scanning ends after the first
     * confirmation.
     */
    var singleCodeScanningMode: Boolean = true
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    /**
     * Unconfirmed readings, oldest first, trimmed by adjustAccumulationSize.
     */
    private val accumulatedResults: MutableList<MRZRecognitionResult> = LinkedList()

    /**
     * Only marks the camera closed; flash and frame-stop state are left as they are.
     */
    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun mrzCodeScanned(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    val mrzResult = result.value

                    // Rejected readings return early and never enter the window.
                    if (mrzResult == null) return@launch

                    if (!mrzResult.recognitionSuccessful) return@launch

                    if (!mrzResult.checkDigits.all { it.successfullyValidated }) return@launch

                    // The first valid frame always lands here, because any() on the empty window
                    // is false.
                    if (!processAccumulationResults(mrzResult)) {
                        accumulatedResults.add(mrzResult)
                        adjustAccumulationSize()
                        return@launch
                    }

                    if (singleCodeScanningMode) {
                        stopNewFrames.value = true
                    }

                    mrzScanningSession.pushNewMrzScanningResult(mrzResult)
                    navigate(MrzNavigationEvent.MrzScanned(mrzResult))
                    // Clearing the window means the next confirmation again needs two matching
                    // frames.
                    accumulatedResults.clear()
                }
                is FrameHandlerResult.Failure -> {
                    // A license failure re-enables frames before routing to the invalid-license
                    // event.
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    private fun adjustAccumulationSize() {
        // Runs after each add, so with a count of 4, a fourth entry immediately drops the oldest
        // and at most three readings remain between frames.
        if (accumulatedResults.size >= KEPT_ACCUMULATED_FRAMES_COUNT) {
            accumulatedResults.removeFirst()
        }
    }

    // A new result is confirmed when every one of its fields matches a field of some earlier accumulated frame
    private fun processAccumulationResults(newValue: MRZRecognitionResult): Boolean {
        // Matching is one-way: extra fields in the earlier frame are ignored, names are compared
        // by identity, and a reading with no fields matches any non-empty window.
        return accumulatedResults.any { result ->
            newValue.fields.all { field ->
                result.fields.any { fieldToCompare ->
                    field.value == fieldToCompare.value && field.name === fieldToCompare.name
                }
            }
        }
    }

    /**
     * Sets the flash state directly, whereas onFlashClicked toggles it.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    companion object {
        const val KEPT_ACCUMULATED_FRAMES_COUNT = 4
    }

}
