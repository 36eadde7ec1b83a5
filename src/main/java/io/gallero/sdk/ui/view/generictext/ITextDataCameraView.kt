/*
 * Defines the contract between the text data camera view and its state holder. The activity
 * configures the view and attaches the view models through the outer methods. The view reads
 * scanner, step, camera, frame and flash state from the inner ViewModel and reports cancel, flash
 * and per-frame recognition results back to it.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import kotlinx.coroutines.flow.StateFlow

/**
 * The camera view of the text data screen, driven by its ViewModel.
 */
interface ITextDataCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * The state the view shows and the actions it reports.
     */
    interface ViewModel {
        val scanner: GenericTextRecognizer
        // As StateFlows, these give the view a current value at once and any later changes when
        // collected.
        val currentStep: StateFlow<TextDataScannerStep>
        val cameraOpened: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        // Called with each frame's outcome, typed as either a GenericTextRecognitionResult or an
        // SdkLicenseError.
        fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>)
    }
}
