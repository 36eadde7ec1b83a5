/*
 * Sets the contract between the MRZ camera view and the ViewModel that drives it. The view gets
 * its ViewModel, a permission ViewModel, an orientation mode and a camera module through four
 * setters. The ViewModel offers a scanner and three Boolean state flows. It also takes the cancel
 * and flash taps and each frame's scan result.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * The camera view of the MRZ screen, driven by its ViewModel.
 */
interface IMRZCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * The state the view shows and the actions it reports.
     */
    interface ViewModel {
        val scanner: MRZScanner
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        fun mrzCodeScanned(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>)
    }
}
