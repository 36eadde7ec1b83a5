/*
 * A camera screen scans machine-readable zones and shows a flash toggle, a cancel button and a
 * placeholder for when camera permission is missing. attachViewModel creates an
 * MRZScannerFrameHandler on the embedded camera view and registers this view as its result
 * handler, so each recognition result, or licence error, goes through handle to the view model.
 * The view model's flows resume or pause the camera, enable or disable frame handling, and set the
 * flash. A separate permission view model shows or hides the placeholder. Flows are collected in
 * the lifecycle scope of the view tree's owner.
 */
package io.gallero.sdk.ui.view.mrz

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzCameraViewBinding
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class MRZCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IMRZCameraView, MRZScannerFrameHandler.ResultHandler {

    companion object {
        /**
         * The finder overlay must keep a width-to-height ratio of 296:60, about 4.93:1.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(296.0, 60.0)
    }

    /**
     * A layout from an overriding getLayoutRes must contain R.id.cameraRootLayout and every view
     * this binding expects, because the binding is made from that root.
     */
    val cameraBinding = GalleroSdkMrzCameraViewBinding.bind(
       LayoutInflater.from(context).inflate(getLayoutRes(), this, true).findViewById(R.id.cameraRootLayout)
    )

    /**
     * This binding uses the same root, so the description views must be in the same layout.
     */
    val descriptionBinding = GalleroSdkMrzDescriptionViewBinding.bind(cameraBinding.root)

    val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = cameraBinding.cameraPermissionView

    /**
     * It is set only by setMrzScanner, and the stopNewFrames collector in subscribeViews depends
     * on it.
     */
    private lateinit var mrzScannerFrameHandler: MRZScannerFrameHandler

    /**
     * The click listeners and the camera-open callback read these lateinit fields, so they must be
     * attached before those can fire.
     */
    lateinit var cameraViewModel: IMRZCameraView.ViewModel
    lateinit var permissionViewModel: IPermissionViewModel

    init {
        cameraBinding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }

        // Show flash button only if the camera actually has a flash
        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        cameraBinding.flashBtn.visibility = if (hasFlash) VISIBLE else INVISIBLE

        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))

        // Keep the finder below the top toolbar
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)
    }

    private fun setMrzScanner(scanner: MRZScanner) {
        // Attaching connects the scanner to the camera view's frames, and addResultHandler makes
        // handle receive the results.
        mrzScannerFrameHandler = MRZScannerFrameHandler.attach(
            cameraBinding.galleroCameraView,
            scanner
        )
        mrzScannerFrameHandler.addResultHandler(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The camera is paused when this view leaves the window.
        closeCamera()
    }

    override fun attachViewModel(viewModel: IMRZCameraView.ViewModel) {
        this.cameraViewModel = viewModel

        // The scanner must be set before subscribeViews, since the stopNewFrames collector writes
        // to mrzScannerFrameHandler.
        setMrzScanner(viewModel.scanner)

        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel

        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If the view is not yet in a tree with a lifecycle owner, nothing is collected.
        // Collection stops when that owner's lifecycleScope is cancelled.
        findViewTreeLifecycleOwner()?.run {
            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(lifecycleScope)
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode makes no lock call, so the orientation is left as it is.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        this.cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun handle(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>): Boolean {
        // Successes and licence errors alike go to the view model, and false is returned for every
        // result.
        cameraViewModel.mrzCodeScanned(result)
        return false
    }

    private fun closeCamera() {
        cameraBinding.galleroCameraView.onPause()
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // When useCameraX is true the CAMERA_X implementation is used, otherwise CWAC_CAMERA. The
        // FILL_IN preview can be changed later through setCameraPreviewMode.
        cameraBinding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X else GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    private fun doOnCameraOpened() {
        // Runs after the camera opens, turning off the shutter sound, reapplying the current flash
        // value and starting continuous focus.
        cameraBinding.galleroCameraView.setShutterSound(false)

        updateFlashState(cameraViewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun subscribeViews(viewModel: IMRZCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.run {

            viewModel.cameraOpened
                .onEach {
                    // A true value resumes the camera and a false value pauses it.
                    if (it) cameraBinding.galleroCameraView.onResume()
                    else  cameraBinding.galleroCameraView.onPause()
                }
                .launchIn(lifecycleScope)

            // A true value disables the frame handler so no more frames are scanned, and a false
            // value enables it again.
            viewModel.stopNewFrames
                .onEach { mrzScannerFrameHandler.isEnabled = it.not() }
                .launchIn(lifecycleScope)

            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(lifecycleScope)

        }
    }

    @LayoutRes
    protected open fun getLayoutRes(): Int = R.layout.gallero_sdk_mrz_camera_view

    /**
     * This is open so subclasses can show permission state in their own way.
     */
    protected open fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // The flash is changed only while cameraOpened is true. A flash value set while the camera
        // is closed leaves the button unchanged. For example, if flash becomes true while closed,
        // it is applied later by doOnCameraOpened, provided cameraOpened is true at that point.
        if (cameraViewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }
}
