/*
 * Defines the contract between the camera view and the state behind it. StateFlows carry current
 * values such as flash, autosnapping and the snapped pages. SharedFlows carry events such as snaps
 * and detection updates. The view reports user actions and captured images back through the
 * ViewModel's methods.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface ICameraView {

    /**
     * State and callbacks that the view observes and drives, with no Android types exposed apart
     * from the flows.
     */
    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val autoSnapping: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val multiPage: StateFlow<Boolean>
        val shutterSoundEnabled: StateFlow<Boolean>
        val imageFilterType: StateFlow<ImageFilterType?>
        val autosnapSensitivity: StateFlow<Float?>
        val requiredAspectRatio: StateFlow<List<AspectRatio>>
        val forceUserGuidance: StateFlow<Boolean>
        /**
         * These two are plain mutable properties rather than flows, so changes to them are not
         * pushed to observers.
         */
        var shutterButtonHidden: Boolean
        var hardwareButtonKeyCode: Int?
        val snapEvent: SharedFlow<Unit>
        val detectionStatus: SharedFlow<DetectionStatus>
        val snappedPagesCount: StateFlow<Int>
        val snappedPages: StateFlow<List<Page>>
        val ignoreBadAspectRatio: StateFlow<Boolean>

        fun onCameraOpened()
        fun onFlashClicked()
        fun onAutoSnappingClicked()
        fun onMultiPageClicked()
        fun onCancelClicked()
        fun onSavePagesClicked()
        fun onLicenseInvalid()
        fun onFinishCurrentState()
        /**
         * Receives the captured image as raw bytes together with its capture metadata.
         */
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean)
        val scanner: ContourDetector
        fun updateDetectionStatus(detectionStatus: DetectionStatus)
    }

    /**
     * The view is wired through these setters for its camera, its state holders, its preview mode
     * and its orientation mode.
     */
    fun setCameraModule(value: CameraModule)

    fun attachViewModel(value: ViewModel)

    fun attachPermissionViewModel(value: IPermissionViewModel)

    fun setCameraPreviewMode(value: CameraPreviewMode)

    fun setCameraOrientationMode(value: CameraOrientationMode)
}
