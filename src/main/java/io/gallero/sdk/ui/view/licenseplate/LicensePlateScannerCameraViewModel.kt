/*
 * Drives the license plate camera screen by holding the state flows its view observes: camera
 * open, frame stopping, flash and result confirmation. Scanner frame results come in through
 * licensePlateScanned and become navigation events sent through the delegated router. Confirmation
 * calls move the state from PENDING, with frames stopped, to REMOVED, with frames resumed, and
 * then to NOT_SHOWN.
 */
package io.gallero.sdk.ui.view.licenseplate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.licenseplate.entity.toRtuResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LicensePlateScannerCameraViewModel(
    override var scanner: LicensePlateScanner
) : ViewModel(), ILicensePlateCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)
    override val confirmationState: MutableStateFlow<ILicensePlateCameraView.ViewModel.ConfirmationState> =
        MutableStateFlow(ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN)

    init {
        // This is set once at construction, so any scanner passed in starts without cropped
        // images.
        scanner.shouldProvideCroppedImage = false
    }

    fun pause() {
        // This only marks the camera closed; the frame, flash and confirmation flows keep their
        // values.
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch { performCancel() }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // A success with no value ends the coroutine without changing state or
                    // navigating.
                    val scanResult = result.value ?: return@launch
                    // Reads that fail validation or have blank text, such as "   ", are dropped.
                    // For a kept read, frames are stopped before the result is sent on.
                    if (scanResult.validationSuccessful && scanResult.rawString.isNotBlank()) {
                        stopNewFrames.value = true
                        navigate(LicensePlateNavigationEvent.LicensePlateScanned(scanResult.toRtuResult()))
                    }
                }
                is FrameHandlerResult.Failure -> {
                    // A license failure clears the frame stop before routing to the
                    // invalid-license event.
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun onResultConfirmationPending() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING
        stopNewFrames.value = true
    }

    override fun onRestartScanning() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED
        stopNewFrames.value = false
    }

    override fun onCleanRecognitionQueue() {
        scanner.cleanRecognitionQueue()
    }

    override fun onConfirmationRemoved() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN
    }

    /**
     * This sets flash to the given value, whereas onFlashClicked toggles it.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }
}
