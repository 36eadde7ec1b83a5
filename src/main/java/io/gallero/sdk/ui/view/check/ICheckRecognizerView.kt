/*
 * Declares the contract between the check recognizer view and its view model. The view receives
 * its camera module, its permission and main view models, and its orientation mode through
 * setters. The view model exposes the recognition tools and StateFlows for the view to observe,
 * and it takes the view's capture, recognition and button callbacks.
 */
package io.gallero.sdk.ui.view.check

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.ArrayList

import kotlinx.coroutines.flow.StateFlow

interface ICheckRecognizerView {
    /**
     * Injects the CameraModule dependency.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * Attaches the Permission ViewModel to the view.
     */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    /**
     * Attaches the ViewModel to the view.
     */
    fun attachViewModel(viewModel: ViewModel)

    /**
     * Sets the camera orientation mode.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * StateFlows always hold a current value, so a view that starts collecting late still gets the
     * latest flash, hint and processing states.
     */
    interface ViewModel {
        val checkRecognizer: CheckRecognizer
        val imageProcessor: ImageProcessor
        val contourDetector: ContourDetector
        val flash: StateFlow<Boolean>
        val cameraOpened: StateFlow<Boolean>
        val hint: StateFlow<String?>
        val shouldProcessFrames: StateFlow<Boolean>
        val captureHighResolutionImage: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>

        fun setAcceptedCheckStandards(acceptedCheckStandards : ArrayList<RootDocumentType>)

        fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo)
        // Takes a per-frame result typed over CheckRecognizerResult and SdkLicenseError.
        fun onCheckRecognized(
            result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>,
        )
        fun onSnapping()
        fun onFlashClicked()
        fun onCancelClicked()
    }
}
