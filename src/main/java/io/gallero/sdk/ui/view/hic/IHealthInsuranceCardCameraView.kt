/*
 * Declares the contract between the camera view and its view model. The view receives its camera
 * module, orientation mode and view models. The view model exposes read-only state flows, the
 * scanner and the callbacks the view invokes.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IHealthInsuranceCardCameraView {

    /**
     * Sets the SDK camera module instance.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * @param cameraOrientationMode sets the camera orientation mode configuration
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * Implementations may back these with mutable flows, as HealthInsuranceCardCameraViewModel
     * does, while the view only observes them.
     */
    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        val scanner: HealthInsuranceCardScanner

        fun healthInsuranceCardScanned(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>)
        fun onCancelClicked()
        fun onFlashClicked()
    }

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

}
