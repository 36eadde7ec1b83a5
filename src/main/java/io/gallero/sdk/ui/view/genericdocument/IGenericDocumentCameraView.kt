/*
 * Declares the contract between the generic document camera view and the view model that drives
 * it. The view is handed a camera module, its view model, a permission view model and an
 * orientation mode; the view model receives each frame's recognition result through
 * documentScanned and exposes state flows for the scanning step, camera, flash and whether new
 * frames should be stopped.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentCameraView {

    interface ViewModel {
        fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>)

        val scanner: GenericDocumentRecognizer
        val scanningStep: StateFlow<DocumentRecognitionStep?>
        val cameraOpened: StateFlow<Boolean>
        val flash: StateFlow<Boolean>

        fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>)

        fun onCancelClicked()

        val stopNewFrames: StateFlow<Boolean>
        fun onActivateCameraPermission()
        fun onFlashClicked()
        fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float)
    }

    fun setCameraModule(cameraModule: CameraModule)

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
