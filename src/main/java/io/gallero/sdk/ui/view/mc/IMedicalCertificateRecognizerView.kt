/*
 * Declares the contract between a medical certificate camera view and its view model. The view
 * receives a camera module, an orientation mode, a view model and a permission view model. The
 * view model exposes state flows for the view to observe. The view calls back into it on user
 * actions, on a captured picture, and for each frame result from the recognizer.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

interface IMedicalCertificateRecognizerView {
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    interface ViewModel {
        val scanner: MedicalCertificateRecognizer
        val hint: StateFlow<String>
        val pictureProcessing: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val shouldProcessFrames: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val showErrorDialog: StateFlow<Boolean>
        fun onCancelClicked()
        fun onSnapping()
        fun onRetryClicked()
        fun onFlashClicked()
        // Called with the JPEG bytes and capture details of a snapped picture, which are then run
        // through full recognition.
        fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo)
        // Receives each frame handler outcome: either a recognizer result or a licence error.
        fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>)
    }
}
