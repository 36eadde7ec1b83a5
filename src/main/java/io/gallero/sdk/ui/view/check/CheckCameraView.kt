/*
 * Shows a camera screen for scanning checks and connects the camera, a check recognizer frame
 * handler and an auto-snapping controller to a view model through flows. Frames go to the frame
 * handler, and recognized results go to the view model. When high resolution capture is on, the
 * auto-snapping controller takes the picture instead, and the photo goes to the view model through
 * onPictureTaken. attachViewModel must run before any click or camera-open event, because those
 * paths read the lateinit view model. Flow collection only starts when a view-tree lifecycle owner
 * is found.
 */
package io.gallero.sdk.ui.view.check

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.CheckAutoSnappingController
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.CheckRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.check.databinding.GalleroSdkCheckCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CheckCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ICheckRecognizerView {

    internal var binding: GalleroSdkCheckCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Read by the cancel and flash click listeners and by onCameraOpenInit, so these throw if they
     * fire before attachViewModel.
     */
    private lateinit var viewModel: ICheckRecognizerView.ViewModel
    private lateinit var autoSnappingController: CheckAutoSnappingController
    private lateinit var frameHandler: CheckRecognizerFrameHandler
    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * Receives auto-snapping events forwarded from the controller; while null, those events are
     * dropped.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = GalleroSdkCheckCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView

        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        // INVISIBLE rather than GONE, so the button keeps its space in the layout on devices
        // without a flash.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    /**
     * The frame handler is created first because the auto-snapping controller attaches to it.
     * Auto-snapping starts disabled until captureHighResolutionImage emits true.
     */
    private fun setCheckRecognizer(recognizer: CheckRecognizer) {
        frameHandler = CheckRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler { result ->
            viewModel.onCheckRecognized(result)
            false
        }
        autoSnappingController = CheckAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        autoSnappingController.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                // The forwarded callback's return value is discarded, and false is always returned
                // to the controller.
                return false
            }
        })
        autoSnappingController.setEnabled(false)
    }

    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * The view model is stored before setCheckRecognizer and subscribeViews, because both read it.
     * The subscriptions also use frameHandler and autoSnappingController, which only exist after
     * setCheckRecognizer.
     */
    override fun attachViewModel(viewModel: ICheckRecognizerView.ViewModel) {
        this.viewModel = viewModel
        setCheckRecognizer(viewModel.checkRecognizer)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a lifecycle owner nothing is collected, so the permission placeholder keeps the
        // visibility set in its layout.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraPermissionGranted
                .onEach { granted -> updateCameraPermissionView(granted) }
                .launchIn(this)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera orientation unlocked by this view.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Chooses the camera implementation from the settings, fits the preview and sets the finder
     * overlay to the check aspect ratio. It also routes taken pictures and the camera-open event
     * back into this view.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FIT_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_CHECK_ASPECT_RATIO))
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@CheckCameraView.onPictureTaken(image, captureInfo)
            }
        })
        binding.galleroCameraView.setCameraOpenCallback { onCameraOpenInit() }
    }

    private fun onCameraOpenInit() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        // Applies the current flash value once the camera is open. updateFlashState ignores values
        // while cameraOpened is false, so a choice made earlier would otherwise never reach the
        // camera.
        updateFlashState(viewModel.flash.value)
    }

    private fun subscribeViews(viewModel: ICheckRecognizerView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            // The camera preview follows cameraOpened: true resumes it and false pauses it.
            viewModel.cameraOpened.onEach { opened ->
                if (opened) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(this)

            viewModel.flash.onEach { updateFlashState(it) }
                .launchIn(this)

            // With high resolution capture the auto snapper takes the picture instead of the recognized frame
            viewModel.captureHighResolutionImage.onEach { enabled ->
                frameHandler.returnFrameOnSuccess = !enabled
                // The frame handler returns the recognized frame only while high resolution
                // capture is off, when the auto snapper is not in use.
                autoSnappingController.setEnabled(enabled)
            }.launchIn(this)

            viewModel.hint.onEach { hint ->
                binding.hint.visibility = if (!hint.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.hint.text = hint
            }.launchIn(this)

            // pictureProcessing also writes isEnabled, so the last emission from either flow
            // decides it. Ending processing sets it to true whatever shouldProcessFrames last
            // held.
            viewModel.shouldProcessFrames.onEach { shouldProcessFrames ->
                frameHandler.isEnabled = shouldProcessFrames
            }.launchIn(this)

            viewModel.pictureProcessing.onEach { isProcessing ->
                binding.progressView.visibility = if (isProcessing) View.VISIBLE else View.GONE
                binding.flashBtn.isEnabled = !isProcessing
                // While processing, recognition, auto-snapping and the preview all stop, and a
                // progress animation runs. The else branch restarts them in reverse order.
                if (isProcessing) {
                    frameHandler.isEnabled = false
                    autoSnappingController.setEnabled(false)
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    frameHandler.isEnabled = true
                    // Auto-snapping is restored from the current high resolution setting rather
                    // than simply being turned back on.
                    autoSnappingController.setEnabled(viewModel.captureHighResolutionImage.value)
                    binding.cameraTopToolbar.visibility = View.VISIBLE
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(this)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes, including the button's checked state, are ignored until the camera
        // reports it is open.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.setChecked(flash)
            binding.galleroCameraView.useFlash(flash)
        }
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Flash is switched off before the image is handed to the view model.
        binding.galleroCameraView.useFlash(false)
        viewModel.onCheckSnapped(image, captureInfo)
    }

    companion object {
        /**
         * Width-to-height ratio of 8.5 to 4.5 that the finder overlay requires.
         */
        private val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
    }
}
