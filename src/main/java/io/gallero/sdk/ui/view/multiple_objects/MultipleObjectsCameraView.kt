/*
 * Hosts a camera preview for multi-object detection, sending button clicks to a view model and
 * mirroring its state flows onto the widgets. The init block inflates the layout and sets click
 * listeners. initCameraView picks the camera backend and routes captured pictures to the view
 * model. attachViewModel stores the view model and attaches a frame handler whose detection
 * results feed the polygon overlay, then collects the view model's flows in the view tree
 * lifecycle scope. While a picture is processed, controls, overlay, frame handling and preview are
 * switched off, and they resume afterwards.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.content.Context
import android.content.pm.PackageManager
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.multipleobjects.databinding.GalleroSdkMultipleObjectsDetectorViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * This view consists of a _Snap_ button, underlying image area from a configured camera,
 * an overlay area for contours and a flash indicator.
 * It configures and fully controls the camera.
 * Must be initialized by an [IMultipleObjectsCameraView.ViewModel] which provides various config parameters and
 * control the camera functionality.
 */
internal class MultipleObjectsCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IMultipleObjectsCameraView {

    companion object {
        @Deprecated("this delay is implemented - " +
                        "to prevent snapping unrecognized by camera successfully for MRTD which looks shutter not actually clickable")
        /**
         * Wait after the camera opens before this class installs the shutter click listener; taps
         * before then are not handled by this class.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    /**
     * Public to the module so callers can reach the inflated widgets; permissionBinding is the
     * permission placeholder nested inside this layout.
     */
    internal var binding: GalleroSdkMultipleObjectsDetectorViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Set only in setMultipleObjectsDetector, during attachViewModel; pictureProcessingUpdate and
     * the stopNewFrames collector write to it, so they need that call first.
     */
    private lateinit var frameHandler: MultipleObjectsFrameHandler
    private lateinit var cameraViewModel: IMultipleObjectsCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Stays null until setSaveButtonFormat; a null or empty value falls back to the default format
     * resource.
     */
    private var saveButtonCaptionFormat: String? = null
    private val defaultSaveButtonCaptionFormat: String

    init {
        // Inflated with attachToRoot true, so the layout becomes this FrameLayout's child.
        binding = GalleroSdkMultipleObjectsDetectorViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        defaultSaveButtonCaptionFormat = resources.getString(R.string.multiple_object_detector_snapped_pages_count_format)

        binding.cancelButton.setOnClickListener { cameraViewModel.onCancelClicked() }

        binding.saveButton.setOnClickListener {
            cameraViewModel.onSaveClicked()
        }

        binding.batchButton.setOnClickListener {
            cameraViewModel.onBatchModeClicked()
        }

        binding.flashButton.setOnClickListener {
            cameraViewModel.onFlashClicked()
        }

        // Reads the lateinit permissionViewModel, so attachPermissionViewModel must run before
        // this button is tapped.
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // Hide the flash button if the device has no flash.
        binding.flashButton.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else GONE
    }

    /**
     * Selects CameraX or CWAC and registers the capture and open callbacks; it must run before the
     * camera opens, or doOnCameraOpened never fires.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.cameraView.apply {
            setCameraType(
                if (cameraUiSettings.useCameraX)
                    GalleroCameraContainerView.CameraType.CAMERA_X
                else
                    GalleroCameraContainerView.CameraType.CWAC_CAMERA
            )
            addPictureCallback(object : PictureCallback() {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    // Qualified this is required: inside the anonymous PictureCallback, an
                    // unqualified call would resolve to the callback's own onPictureTaken and
                    // recurse.
                    this@MultipleObjectsCameraView.onPictureTaken(image, captureInfo)
                }
            })

            // Default preview mode; a later setCameraPreviewMode call overrides it.
            setPreviewMode(CameraPreviewMode.FILL_IN)

            setCameraOpenCallback { doOnCameraOpened() }
        }
    }

    private fun setMultipleObjectsDetector(detector: MultipleObjectsDetector) {
        // Binds detector processing to the camera view's frames and forwards each result to the
        // polygon overlay's handler; enabling is toggled later by the processing and stopNewFrames
        // updates.
        frameHandler = MultipleObjectsFrameHandler.attach(binding.cameraView, detector).apply {
            addResultHandler(binding.polygonView.multipleObjectDetectorHandler)
        }
    }

    private fun doOnCameraOpened() {
        binding.cameraView.continuousFocus()

        // Goes through updateFlashState, which does nothing unless the view model already reports
        // cameraOpened as true.
        updateFlashState(cameraViewModel.flash.value)
        binding.cameraView.setShutterSound(cameraViewModel.shutterSoundEnabled)

        binding.batchButton.setChecked(cameraViewModel.batch.value)

        // The shutter button only reacts to clicks after a short delay.
        binding.cameraView.postDelayed({
            // A new delayed setter is posted on every camera open, and each one replaces the
            // previous listener.
            binding.shutterButton.setOnClickListener {
                // Disabling before capture blocks a second capture from a quick double tap;
                // pictureProcessingUpdate re-enables the shutter when processing ends.
                binding.shutterButton.isEnabled = false
                binding.cameraView.takePicture(false)
            }
        }, TAKE_PICTURE_BTN_DELAY_MILLIS)
    }

    /**
     * If processing is true, it shows progress, disables controls, hides the overlay and shutter,
     * stops frame handling and stops the preview; if false, all of that is reversed. Because the
     * state is combined with batch, it also reruns on each batch change.
     */
    private fun pictureProcessingUpdate(state: CameraPictureProcessingState) {
        val pictureProcessing = state.pictureProcessing
        val canUseInterface = !state.pictureProcessing

        binding.progressView.visibility = if (pictureProcessing) VISIBLE else GONE
        if (pictureProcessing) {
            binding.fadeAnimationView.startProgressAnimation()
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
        }

        binding.flashButton.isEnabled = canUseInterface
        binding.batchButton.isEnabled = canUseInterface
        binding.shutterButton.isEnabled = canUseInterface
        binding.saveButton.isEnabled = canUseInterface
        binding.polygonView.visibility = if (pictureProcessing) GONE else VISIBLE

        // Must come before the shutter visibility change so that the change is animated as a
        // slide.
        TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
        binding.shutterButton.visibility = if (pictureProcessing) GONE else VISIBLE

        // The stopNewFrames collector writes this same flag, so whichever emits last decides.
        frameHandler.isEnabled = canUseInterface

        if (canUseInterface) {
            // Flash is reapplied here because onPictureTaken switched it off for the capture.
            binding.cameraView.useFlash(cameraViewModel.flash.value)
            binding.cameraView.continuousFocus()
            binding.cameraView.startPreview()
        } else {
            binding.cameraView.stopPreview()
        }
    }

    /**
     * Flash is applied only while the camera is open; emissions while closed are dropped, and
     * doOnCameraOpened applies the current value on open.
     */
    private fun updateFlashState(flash: Boolean) {
        if (cameraViewModel.cameraOpened.value) {
            binding.flashButton.setChecked(flash)
            binding.cameraView.useFlash(flash)
        }
    }

    private fun updateBatchState(isBatch: Boolean) {
        if(cameraViewModel.cameraOpened.value){
            binding.batchButton.setChecked(isBatch)
        }
    }

    /**
     * Must be called once the view has a view tree lifecycle owner (e.g. from its fragment's
     * onViewCreated), or nothing is subscribed, and before the camera opens: click handlers and
     * doOnCameraOpened read cameraViewModel, which throws if still uninitialized.
     */
    override fun attachViewModel(viewModel: IMultipleObjectsCameraView.ViewModel) {
        cameraViewModel = viewModel
        setMultipleObjectsDetector(viewModel.scanner)
        subscribeViews()
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel()
    }

    private fun subscribeViews() {
        // Collectors run in the owner's lifecycleScope and are cancelled when that owner is
        // destroyed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            // Ties the camera view's own resume and pause to the view model's open state.
            cameraViewModel.cameraOpened
                .onEach { opened ->
                    if (opened) binding.cameraView.onResume()
                    else binding.cameraView.onPause()
                }
                .launchIn(this)

            cameraViewModel.flash
                .onEach { flash -> updateFlashState(flash) }
                .launchIn(this)

            cameraViewModel.batch
                .onEach { isBatch -> updateBatchState(isBatch) }
                .launchIn(this)

            cameraViewModel.snappedObjectsCount
                .onEach { updateSaveBtn(it) }
                .launchIn(this)

            // combine emits nothing until both flows have produced a value, then emits again on
            // every change to either one.
            cameraViewModel.pictureProcessing
                .combine(cameraViewModel.batch) { pictureProcessing, isBatch ->
                    CameraPictureProcessingState(pictureProcessing, isBatch)
                }
                .onEach { pictureProcessingUpdate(it) }
                .launchIn(this)

            // True stops feeding frames to the detector while the preview keeps running.
            cameraViewModel.stopNewFrames
                .onEach { stopped -> frameHandler.isEnabled = !stopped }
                .launchIn(this)
        }
    }

    private fun subscribePermissionViewModel() {
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            permissionViewModel.cameraPermissionGranted
                .onEach { cameraPermissionGranted -> updateCameraPermissionView(cameraPermissionGranted) }
                .launchIn(this)
        }
    }

    /**
     * Shows the placeholder with its enable-camera button whenever permission is missing.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateSaveBtn(snappedObjectsCount : Int) {
        // batch is read at the moment a count arrives, so this reruns only on count changes.
        // Example: batch on and count 3 with format "%d pages" gives the caption "3 pages"; count
        // 0 or batch off hides the button.
        val isVisible = cameraViewModel.batch.value && snappedObjectsCount > 0

        if(isVisible){
            val format = if(saveButtonCaptionFormat.isNullOrEmpty()) defaultSaveButtonCaptionFormat else saveButtonCaptionFormat!!
            // String.format uses the default locale, and the format must hold one integer
            // placeholder.
            binding.saveButton.text = String.format(format, snappedObjectsCount)
        }

        binding.saveButton.visibility =
            if( isVisible ) VISIBLE
            else GONE
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.cameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera's current orientation lock untouched.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.cameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.cameraView.lockToLandscape(true)
            else -> {} // do nothing
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.cameraView.setCameraModule(cameraModule)
    }

    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Turns the flash off right after capture; pictureProcessingUpdate restores the view
        // model's flash setting once processing ends.
        binding.cameraView.useFlash(false)
        cameraViewModel.imageSnapped(image, captureInfo)
    }

    /**
     * Sets the string format for the save button caption,
     * shown in batch mode once at least one picture has been snapped.
     * @param format is a string format with a single place-holder (%d) for the number of pictures snapped so far
     */
    override fun setSaveButtonFormat(format: String) {
        // Takes effect on the next snappedObjectsCount emission, not on the caption already shown.
        this.saveButtonCaptionFormat = format
    }

    override fun onDetachedFromWindow() {
        // Pauses the camera when the view leaves the window, before the framework's own detach
        // handling runs.
        binding.cameraView.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * Pairs the processing flag with the batch flag so that one collector receives both from
     * combine.
     */
    private data class CameraPictureProcessingState(val pictureProcessing: Boolean, val isBatch: Boolean)
}
