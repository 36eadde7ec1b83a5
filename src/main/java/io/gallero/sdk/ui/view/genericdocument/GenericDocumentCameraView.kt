/*
 * Shows a camera preview whose frames go to a generic document recognizer, and mirrors view-model
 * state on screen. attachViewModel installs a frame handler whose results come back through handle
 * to the view model's documentScanned. It also collects flows that resume or pause the camera,
 * gate new frames, set the flash and show a tip toast for each scanning step.
 * attachPermissionViewModel separately toggles the permission placeholder. initCameraView picks
 * the camera implementation and registers a callback that reapplies the flash once the camera
 * opens. Detaching from the window pauses the camera.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import io.gallero.sdk.ui.view.widget.ToastView

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IGenericDocumentCameraView, GenericDocumentRecognizerFrameHandler.ResultHandler {

    /**
     * Set by attachViewModel. The click handlers, handle and the camera-open callback all read it,
     * so they need attachViewModel to have run first.
     */
    private lateinit var cameraViewModel: IGenericDocumentCameraView.ViewModel
    /**
     * Null until a recognizer is first attached; each attachViewModel call replaces it.
     */
    private var frameHandler: GenericDocumentRecognizerFrameHandler? = null
    private lateinit var permissionViewModel: IPermissionViewModel

    var appearanceConfiguration: GenericDocumentViewConfiguration = GenericDocumentViewConfiguration.prepareDefault(context)

    internal val binding: GalleroSdkGenericDocumentCameraViewBinding = GalleroSdkGenericDocumentCameraViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    companion object {
        /**
         * Finder frame ratio of 320:218, so its width is about 1.47 times its height.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pauses the preview whenever the view leaves the window, whatever the view model's
        // cameraOpened value is.
        closeCamera()
    }

    init {
        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without
        // flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) VISIBLE else INVISIBLE
        binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IGenericDocumentCameraView.ViewModel) {
        cameraViewModel = viewModel
        setDocumentRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a view-tree lifecycle owner no collection starts, and the placeholder is never
        // updated. With one, collection stops when the owner's scope ends.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach { updateCameraPermissionView(it) }.launchIn(scope)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    /**
     * Sets custom camera.
     *
     * @param cameraModule Custom camera implementation.
     * */
    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun handle(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>): Boolean {
        // Each result, success or license error, is passed unchanged to the view model. The method
        // returns false in every case.
        cameraViewModel.documentScanned(result)
        return false
    }

    private fun subscribeViews(viewModel: IGenericDocumentCameraView.ViewModel) {
        // Nothing is subscribed if no lifecycle owner is found when this runs.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { lifecycleScope ->
            viewModel.cameraOpened.onEach {
                // The preview follows cameraOpened: true resumes it, false pauses it.
                if (it) binding.galleroCameraView.onResume()
                else binding.galleroCameraView.onPause()
            }.launchIn(lifecycleScope)

            viewModel.stopNewFrames.onEach {
                // True disables the handler so further frames skip the recognizer. Before any
                // handler exists, this does nothing.
                frameHandler?.isEnabled = !it
            }.launchIn(lifecycleScope)

            viewModel.flash.onEach { updateFlashState(it) }.launchIn(lifecycleScope)

            viewModel.scanningStep.onEach {
                // Each known step shows its configured title. Any other step value shows no toast.
                when (it) {
                    DocumentRecognitionStep.INITIAL -> showToast(appearanceConfiguration.startScanningTitle)
                    DocumentRecognitionStep.FRONT_DONE -> showToast(appearanceConfiguration.scanBackSideTitle)
                    DocumentRecognitionStep.BACK_DONE -> showToast(appearanceConfiguration.scanFrontSideTitle)
                    DocumentRecognitionStep.ALL_DONE -> showToast(appearanceConfiguration.scannedEverythingTitle)
                    else -> {} //do nothing
                }
            }.launchIn(lifecycleScope)
        }
    }

    private fun setDocumentRecognizer(recognizer: GenericDocumentRecognizer) {
        // The previous handler loses its result handlers and is removed from the camera. Otherwise
        // the old recognizer would keep receiving frames and reporting to this view.
        frameHandler?.let {
            it.clearResultHandlers()
            binding.galleroCameraView.removeFrameHandler(it)
        }

        // attach binds the handler to the camera view. Adding this view as result handler routes
        // every recognition result into handle.
        frameHandler = GenericDocumentRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer)
            .apply { this.addResultHandler(this@GenericDocumentCameraView) }
    }

    private fun closeCamera() {
        binding.galleroCameraView.onPause()
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        // FILL_IN is the default here; a later setCameraPreviewMode call overrides it.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback(::doOnCameraOpened)
    }

    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        // The flash must be reapplied here because updateFlashState drops changes while
        // cameraOpened is false. For example, flash set to true before opening only takes effect
        // at this point.
        updateFlashState(cameraViewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun showToast(message: String?) {
        binding.genericDocumentToastView.setToastBackgroundColor(appearanceConfiguration.tipBackgroundColor)
        binding.genericDocumentToastView.setTextColor(appearanceConfiguration.tipTextColor)
        // A null title shows an empty toast.
        binding.genericDocumentToastView.showToast((message).orEmpty(), ToastView.Duration.SHORT)
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else
            permissionBinding.cameraPermissionView.visibility = VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // While cameraOpened is false, neither the button state nor the torch changes;
        // doOnCameraOpened applies the current value later.
        if (cameraViewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }
}
