package io.gallero.sdk.ui.view.multiple_objects

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface to handle multiple_objects scanner view.
 */
interface IMultipleObjectsCameraView {

    /**
     * Contract between the multiple objects camera view and its view model; the view observes the
     * state flows and forwards user actions.
     */
    interface ViewModel {

        /**
         * True if the camera is opened.
         */
        val cameraOpened: StateFlow<Boolean>

        /**
         * If the flag is true then camera module is not receiving new frames.
         */
        val stopNewFrames: StateFlow<Boolean>

        /**
         * True if the flash is enabled.
         */
        val flash: StateFlow<Boolean>

        /**
         * True if the batch scan is enabled.
         */
        val batch: StateFlow<Boolean>

        /**
         * Number of objects snapped so far in batch mode.
         */
        val snappedObjectsCount: StateFlow<Int>

        /**
         * The detector used to find objects on the taken images.
         */
        val scanner: MultipleObjectsDetector

        /**
         * True if the camera module is processing the taken image.
         */
        val pictureProcessing: StateFlow<Boolean>

        /**
         * True if the shutter sound is enabled. Set this value directly to enable/disable the sound.
         *
         */
        var shutterSoundEnabled: Boolean

        /**
         * Call this function from the UI e.g. when "Cancel" button is pressed.
         * The VM emits the [CommonNavigationEvent.Cancel] event for the view to close itself.
         *
         */
        fun onCancelClicked()

        /**
         * Call this function from the UI e.g. when "Batch" button is pressed.
         */
        fun onBatchModeClicked()

        /**
         * Call this function from the UI e.g. when "Flash" button is pressed.
         */
        fun onFlashClicked()

        /**
         * Call this function from the UI e.g. when "Save" button is pressed.
         * The [BusinessCardsScannerNavigationEvent.SaveAndFinish] event with the objects
         * snapped so far indicates that View is ready to be closed.
         */
        fun onSaveClicked()

        /**
         * Call this function from the UI when a picture is taken.
         * The objects are detected on the image and saved to storage.
         * While this is in progress the [pictureProcessing] value is true.
         * In batch mode, as long as the maximum number of objects is not reached,
         * [pictureProcessing] is reset to false afterwards; otherwise the
         * [BusinessCardsScannerNavigationEvent.SaveAndFinish] event is emitted.
         *
         * @param image the taken image for processing.
         * @param captureInfo capture information that belongs to [image]
         */
        fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo)

        /**
         * Passes the parameters straight to [scanner], so they apply to the detector instance
         * shared with this view model.
         */
        fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params)
    }

    /**
     * Attaches the view model that handles the camera permission state.
     */
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)

    fun attachViewModel(viewModel: ViewModel)

    /**
     * Sets the format string for the save button text.
     */
    fun setSaveButtonFormat(format: String)

    /**
     * Sets the camera module the view should open.
     */
    fun setCameraModule(cameraModule: CameraModule)

    /**
     * Sets how the camera preview is shown.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    /**
     * Sets the orientation mode used by the camera view.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
