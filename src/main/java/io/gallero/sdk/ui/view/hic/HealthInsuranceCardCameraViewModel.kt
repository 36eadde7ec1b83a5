/*
 * Holds the camera screen's state as three boolean state flows and turns scanner results and
 * button taps into navigation events sent through the delegated RouterImpl. Each scan result is
 * handled in a coroutine on viewModelScope. A successful detection stops new frames and navigates
 * with the recognition result. A failure navigates to the invalid-license event.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HealthInsuranceCardCameraViewModel(
    override val scanner: HealthInsuranceCardScanner
):   ViewModel(),
    IHealthInsuranceCardCameraView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    fun pause() {
        // Only the camera flag is cleared; stopNewFrames and flash keep their values.
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        // A coroutine is launched because performCancel suspends, and it ends with the view
        // model's scope.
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

    override fun healthInsuranceCardScanned(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // A success with a null value, or with a status other than SUCCESS, changes
                    // nothing, so frames keep arriving.
                    result.value?.let {
                        if (it.status == HealthInsuranceCardDetectionStatus.SUCCESS) {
                            // Raised before navigating, so stopNewFrames is already true when the
                            // scanned event is handled.
                            stopNewFrames.value = true
                            navigate(EhicNavigationEvent.HealthInsuranceCardScanned(it))
                        }
                    }
                }
                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

}
