/*
 * Shows a camera preview that recognizes medical certificates, with a finder whose aspect ratio
 * follows the screen orientation, plus cancel, flash and camera permission controls.
 * attachViewModel attaches a frame handler and an auto-snapping controller to the camera view,
 * then collects the view model's flows in the view tree's lifecycle scope to drive the preview,
 * flash, hint, frame processing and progress animation. Frame results go to the view model,
 * auto-snap events go to snappingCallback, and snapped pictures go to the view model as bytes.
 * Call attachViewModel before any click or camera open, since the view model and both helpers are
 * lateinit.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateFrameHandler
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView.CameraType
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Abstraction for Medical Certificate Recognizer's camera mode view.
 */
class MedicalCertificateCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IMedicalCertificateRecognizerView {

    /**
     * Invoked whenever the auto-snapping controller fires; when it is null the event is dropped,
     * and its return value is never used.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    internal lateinit var binding: GalleroSdkMcCameraViewBinding
    /**
     * The permission placeholder is nested inside the main layout, so it is taken from the main
     * binding rather than inflated separately.
     */
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * These stay unset until attachViewModel or attachPermissionViewModel runs; reading them
     * earlier, for example by tapping cancel, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IMedicalCertificateRecognizerView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: MedicalCertificateFrameHandler
    private lateinit var autoSnappingController: MedicalCertificateAutoSnappingController

    init {
        val inflater = LayoutInflater.from(context)
        binding = GalleroSdkMcCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView

        // The view must be built with an Activity context; any other context makes this cast
        // throw.
        val activity = context as Activity
        // In portrait the finder is 3 wide by 4 high, and 4 wide by 3 high otherwise.
        val aspectRatio = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AspectRatio(SMALLER_SIZE, BIGGER_SIZE)
        } else {
            AspectRatio(BIGGER_SIZE, SMALLER_SIZE)
        }

        // The overlay gets only the one ratio chosen above, so it does not change with later
        // rotation unless the view is recreated.
        binding.finderOverlay.requiredAspectRatios = listOf(aspectRatio)

        val innerFinder = binding.innerFinder

        (innerFinder.layoutParams as ConstraintLayout.LayoutParams).apply {
            // ConstraintLayout reads the ratio as width:height, so the width is written first
            // here, and a 3x4 portrait ratio becomes "3.0:4.0". Keep this order in step with how
            // AspectRatio's width and height are read in the finder overlay.
            dimensionRatio = "${aspectRatio.width}:${aspectRatio.height}"
            // Assigning the params back is what applies the new ratio, because setting
            // layoutParams requests a new layout.
            innerFinder.layoutParams = this
        }

        this.binding.cancelBtn.setOnClickListener {
            viewModel.onCancelClicked()
        }

        this.binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        this.permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift on devices without flash.
        binding.flashBtn.visibility =
            if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else INVISIBLE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Pauses the camera view before detaching so the preview does not keep running after the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: IMedicalCertificateRecognizerView.ViewModel) {
        this.viewModel = viewModel
        // The recognizer must be attached first, because the pictureProcessing and
        // shouldProcessFrames collectors use frameHandler and autoSnappingController.
        setMedicalCertificateRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no lifecycle owner, for example before the view is attached, nothing is collected
        // and the placeholder keeps its current visibility.
        val lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        viewModel.cameraPermissionGranted
            .onEach(::updateCameraPermissionView)
            .launchIn(lifecycleScope)
    }

    /**
     * Only PORTRAIT and LANDSCAPE lock the camera; any other mode leaves the camera view's
     * orientation untouched.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                binding.galleroCameraView.lockToPortrait(true)
            }
            CameraOrientationMode.LANDSCAPE -> {
                binding.galleroCameraView.lockToLandscape(true)
            }
            else -> Unit
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Chooses CAMERA_X when useCameraX is true and CWAC_CAMERA otherwise, then sets FILL_IN
     * preview; setCameraPreviewMode can override that mode afterwards.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX)
                CameraType.CAMERA_X
            else
                CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@MedicalCertificateCameraView.onPictureTaken(image, captureInfo)
            }
        })
        binding.galleroCameraView.setCameraOpenCallback(::doOnCameraOpened)
    }

    /**
     * Reads viewModel.flash, so the view model must be attached before the camera opens; it
     * reapplies the flash because updateFlashState ignores changes made while the camera was
     * closed.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun subscribeViews(viewModel: IMedicalCertificateRecognizerView.ViewModel) {
        // If the view has no lifecycle owner yet, all subscriptions below are skipped.
        val lifecycleScope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return

        viewModel.cameraOpened
            .onEach {
                // true resumes the camera view and false pauses it.
                if (it) binding.galleroCameraView.onResume()
                else binding.galleroCameraView.onPause()
            }.launchIn(lifecycleScope)

        viewModel.flash
            .onEach(::updateFlashState)
            .launchIn(lifecycleScope)

        viewModel.hint
            .onEach {
                // An empty hint hides the label instead of showing a blank one.
                binding.hint.isVisible = it.isNotEmpty()
                binding.hint.text = it
            }.launchIn(lifecycleScope)

        // pictureProcessing also sets frameHandler.isEnabled, so whichever flow emits last decides
        // whether frames are analyzed.
        viewModel.shouldProcessFrames
            .onEach { frameHandler.isEnabled = it }
            .launchIn(lifecycleScope)

        viewModel.pictureProcessing
            .onEach {
                binding.progressView.isVisible = it

                // Disable flash button during processing.
                binding.flashBtn.isEnabled = !it

                // While processing, frame analysis and auto-snapping are switched off before the
                // preview stops. When processing ends, the same steps run in reverse, and the top
                // toolbar is also made visible again.
                if (it) {
                    frameHandler.isEnabled = false
                    autoSnappingController.setEnabled(false)
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    frameHandler.isEnabled = true
                    autoSnappingController.setEnabled(true)
                    binding.cameraTopToolbar.isVisible = true
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(lifecycleScope)
    }

    private fun setMedicalCertificateRecognizer(scanner: MedicalCertificateRecognizer) {
        frameHandler = MedicalCertificateFrameHandler.attach(binding.galleroCameraView, scanner)
            .apply {
                // Each recognition result from the frame handler is passed straight to the view
                // model.
                addResultHandler {
                    viewModel.onResult(it)
                    false
                }
            }
        // Built on the frameHandler assigned just above.
        autoSnappingController = MedicalCertificateAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
            .apply {
                setAutoSnappingCallback(object : IAutoSnappingController.Callback {
                    // Returns false whatever snappingCallback does, and does nothing beyond that
                    // when snappingCallback is null.
                    override fun onAutoSnapping(): Boolean {
                        snappingCallback?.onAutoSnapping()
                        return false
                    }
                })
            }
    }

    /**
     * A granted permission hides the placeholder with GONE, and a denied one shows it over the
     * preview.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed, neither the button state nor the torch changes;
        // doOnCameraOpened applies the current value once the camera opens.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Flash is turned off after every capture before the JPEG bytes and capture info go to the
        // view model.
        binding.galleroCameraView.useFlash(false)
        viewModel.medicalCertificateSnapped(image, captureInfo)
    }

    companion object {
        /**
         * Together these give the 4:3 landscape or 3:4 portrait finder ratio chosen in init.
         */
        const val BIGGER_SIZE = 4.0
        const val SMALLER_SIZE = 3.0
    }
}
