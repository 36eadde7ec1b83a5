/*
 * Shows a camera preview for license plate scanning, wires its buttons to two view models and
 * forwards scan results from a frame handler to the license plate view model. The constructor only
 * builds the layout and fixed defaults. attachViewModel must run before any button click, camera
 * open or frame result, since those paths read the lateinit viewModel and frameHandler. Flows from
 * the view model drive flash, preview pause and resume, preview stop and restart, and frame
 * processing. A shake pause controller, resumed and paused with window attachment, decides which
 * results reach the view model.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import io.gallero.sdk.ui.view.licenseplate.ILicensePlateCameraView.ViewModel.ConfirmationState
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LicensePlateCameraView : FrameLayout, ILicensePlateCameraView, LicensePlateScannerFrameHandler.ResultHandler {

    /**
     * Its check() gates every result in handle, and its delay starts at
     * DEFAULT_SHAKE_DELAY_LICENSE_PLATE.
     */
    private val pauseController: ShakePauseController = ShakePauseController(context)

    /**
     * Set only in setLicensePlateScanner, so handle and the stopNewFrames subscription need
     * attachViewModel to have run first.
     */
    private lateinit var frameHandler: LicensePlateScannerFrameHandler
    /**
     * Read by the click listeners and the camera open callback; reading it before attachViewModel
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ILicensePlateCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    internal lateinit var binding: GalleroSdkLicensePlateCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal lateinit var descriptionBinding : GalleroSdkLicensePlateDescriptionViewBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Passing this with attachToParent true adds the inflated layout as a child of this
        // FrameLayout.
        binding = GalleroSdkLicensePlateCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // bind looks up the description views inside the already inflated root instead of
        // inflating a second copy.
        descriptionBinding = GalleroSdkLicensePlateDescriptionViewBinding.bind(binding.root)
        binding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // predefined values
        binding.galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)
        // A 4.0 by 1.0 finder frame, four times wider than tall.
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift on devices without flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.INVISIBLE
        pauseController.delayAfterMove = DEFAULT_SHAKE_DELAY_LICENSE_PLATE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    private fun setLicensePlateScanner(recognizer: LicensePlateScanner) {
        // The scanner is attached to this camera view's frames, and registering this as result
        // handler routes every result through handle.
        frameHandler = LicensePlateScannerFrameHandler.attach(binding.galleroCameraView, recognizer)
        frameHandler.addResultHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is paused before the pause controller and before the superclass detaches.
        binding.galleroCameraView.onPause()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun attachViewModel(viewModel: ILicensePlateCameraView.ViewModel) {
        this.viewModel = viewModel
        // The scanner must be attached before subscribeViews, whose stopNewFrames subscription
        // writes frameHandler.isEnabled.
        this.setLicensePlateScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(permissionViewModel)
    }

    private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
        // With no lifecycle owner yet, for example when called before the view is in a window,
        // nothing is subscribed and the placeholder never updates.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            permissionViewModel.cameraPermissionGranted.onEach(::updateCameraPermissionView).launchIn(scope)
        }
    }

    /**
     * Results reach the view model only while the pause controller allows them. A successful
     * result whose validation passed disables the handler so no further frames are scanned until
     * stopNewFrames emits false. The method returns false in every case.
     */
    override fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            viewModel.licensePlateScanned(result)
            if (result is FrameHandlerResult.Success && result.value.validationSuccessful) {
                frameHandler.isEnabled = false
            }
        }
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {
                //no-op, default camera container behaviour
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // useCameraX picks CAMERA_X; any other setting falls back to CWAC_CAMERA.
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Runs each time the camera opens: it mutes the shutter, starts continuous focus and
        // reapplies the view model's flash value, which updateFlashState ignored while the camera
        // was closed.
        binding.galleroCameraView.setCameraOpenCallback {
            binding.galleroCameraView.setShutterSound(false)
            binding.galleroCameraView.continuousFocus()
            updateFlashState(viewModel.flash.value)
        }
    }

    private fun subscribeViews(viewModel: ILicensePlateCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.flash.onEach(::updateFlashState).launchIn(scope)
            // combine emits the latest pair whenever either flow emits. So cameraOpened turning
            // true while the state is NOT_SHOWN resumes the camera, and false pauses it.
            combine(viewModel.cameraOpened, viewModel.confirmationState) { cameraOpened, confirmationState ->
                Pair(cameraOpened, confirmationState)
            }.onEach { (cameraOpened, confirmationState) ->
                when(confirmationState) {
                    ConfirmationState.NOT_SHOWN -> {
                        if (cameraOpened) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
                    }
                    // While a confirmation is pending, flash is turned off, the preview stops and
                    // queued recognitions are discarded.
                    ConfirmationState.PENDING -> {
                        binding.galleroCameraView.useFlash(false)
                        binding.galleroCameraView.stopPreview()
                        viewModel.onCleanRecognitionQueue()
                    }
                    // After the confirmation goes away, the preview restarts and the stored flash
                    // value is applied again, since PENDING forced it off.
                    ConfirmationState.REMOVED -> {
                        binding.galleroCameraView.startPreview()
                        viewModel.onConfirmationRemoved()
                        updateFlashState(viewModel.flash.value)
                    }
                    else -> {
                    }
                }
            }.launchIn(scope)
            // An emitted true disables frame processing; false re-enables it, which also undoes
            // the disable done in handle.
            viewModel.stopNewFrames.onEach{ frameHandler.isEnabled = !it }.launchIn(scope)
        }
    }

    /**
     * Shows or hides the camera permission placeholder.
     * @param cameraPermissionGranted True if camera permission is granted.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        // GONE removes the placeholder from layout entirely, so it takes no space while permission
        // is granted.
        if (cameraPermissionGranted) permissionBinding.cameraPermissionView.visibility = View.GONE
        else permissionBinding.cameraPermissionView.visibility = View.VISIBLE
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes made while the camera is closed update neither the button nor the camera;
        // the open callback applies them later.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Replaces the pause controller's default delay; later calls overwrite earlier ones.
     */
    internal fun setSignificantShakeDelay(delay: Long) { pauseController.delayAfterMove = delay }

    companion object {
        /**
         * Width to height of the required finder area.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)

        // The default shake delay for the license plate scanner
        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE = 1000L

        // The default zoom level for the camera
        private const val DEFAULT_ZOOM_LEVEL = 1.4F
    }
}
