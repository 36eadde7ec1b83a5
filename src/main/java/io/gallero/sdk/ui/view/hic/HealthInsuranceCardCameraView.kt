/*
 * Shows a camera preview with a card-shaped finder, passes frames to a health insurance card
 * scanner, and rewrites the finder description from each recognition status. The host calls
 * attachViewModel, which wires the frame handler and subscribes to the camera-open, frame-stop and
 * flash flows. It also calls attachPermissionViewModel, which toggles the permission overlay, and
 * initCameraView, which picks the camera type and an open callback. Scanner results reach handle,
 * which posts the status text to the UI thread and forwards each result to the view model. Both
 * subscriptions need a view-tree lifecycle owner. The lateinit fields must be set before any
 * click, camera-open callback or frame result reads them.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.hic.IHealthInsuranceCardCameraView.ViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

/**
 * Registers itself as the scanner's result handler, so every recognition result for this view's
 * camera arrives in handle.
 */
class HealthInsuranceCardCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IHealthInsuranceCardCameraView,
    HealthInsuranceCardScannerFrameHandler.ResultHandler {

    /**
     * Assigned only by setHicScanner. The stopNewFrames collector writes to it, so it must exist
     * before subscribeViews runs.
     */
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Read by the click listeners, handle, doOnCameraOpened and updateFlashState. Any of these
     * firing before attachViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ViewModel

    companion object {
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    /**
     * When a text is left empty, showCurrentDetectionStatus falls back to the matching theme
     * attribute. When it is non-empty, it overrides that attribute.
     */
    var detectionStatusFailedDetectionText: String = ""
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""
    var detectionStatusDefaultText: String = ""

    /**
     * Inflated with attachToRoot true, so the layout is a child of this view as soon as it is
     * constructed.
     */
    internal val cameraBinding: GalleroSdkHicCameraViewBinding =
        GalleroSdkHicCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding = cameraBinding.cameraPermissionView
    /**
     * Bound to the same root, so the description views are looked up inside the camera layout that
     * was already inflated.
     */
    internal val descriptionBinding: GalleroSdkHicDescriptionViewBinding = GalleroSdkHicDescriptionViewBinding.bind(cameraBinding.root)

    init {
        with(cameraBinding) {
            // Runs once after the placeholder is laid out. If it is shorter than
            // extended_bottom_finder_inset, the finder's bottom inset is raised to that dimension,
            // rounded to whole pixels. For example, a 30 px placeholder with a 48.6 px dimension
            // gives an inset of 49. A taller placeholder leaves the inset unchanged.
            finderBottomPlaceholder.doOnLayout {
                if (it.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                    finderOverlay.setFinderInset(
                        bottom = resources.getDimension(R.dimen.extended_bottom_finder_inset)
                            .roundToInt()
                    )
                }
            }

            cancelView.setOnClickListener { viewModel.onCancelClicked() }
            flashBtn.setOnClickListener { viewModel.onFlashClicked() }

            // Hide flash button for devices without flash capabilities.
            val hasFlash = context.packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH
            )
            // isInvisible rather than isVisible keeps the button's space in the layout, so the
            // toolbar does not shift on devices without flash.
            cameraBinding.flashBtn.isInvisible = !hasFlash

            finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
            finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

            // Clicking before attachPermissionViewModel throws, because permissionViewModel is
            // lateinit.
            permissionBinding.enableCameraBtn.setOnClickListener {
                permissionViewModel.onActivateCameraPermission()
            }
        }
    }

    /**
     * Attaches the handler to the camera view and adds this view as a listener. It runs on every
     * attachViewModel call.
     */
    private fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        healthInsuranceCardScannerFrameHandler =
            HealthInsuranceCardScannerFrameHandler.attach(cameraBinding.galleroCameraView, healthInsuranceCardScanner)
        healthInsuranceCardScannerFrameHandler.addResultHandler(this)
    }

    /**
     * Pauses the camera whenever the view leaves its window, whatever the view model's
     * cameraOpened state is.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    /**
     * The order matters. viewModel is set first because the subscriptions and handle read it. The
     * scanner handler is created before subscribeViews because the stopNewFrames collector sets
     * its isEnabled.
     */
    override fun attachViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
        setHicScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }


    /**
     * Without a lifecycle owner, nothing is collected and the permission overlay keeps its layout
     * default. Collection stops when the owner's lifecycleScope is cancelled.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        this.findViewTreeLifecycleOwner()?.let {
            viewModel.cameraPermissionGranted
                .onEach(::updateCameraPermissionView)
                .launchIn(it.lifecycleScope)
        }
    }

    /**
     * Any other mode leaves the camera's current orientation locking untouched.
     */
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT ->
                cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE ->
                cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> { }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    /**
     * initCameraView sets FILL_IN, so this only takes effect if it is called after initCameraView.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Text updates go through post so they run on the view's UI thread. A Success with a null
     * value changes no text. A Failure passes null, which showCurrentDetectionStatus ignores, so
     * the previous text stays. Every result, whatever its type, is then forwarded to the view
     * model, and false is returned.
     */
    override fun handle(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            descriptionBinding.finderDescription.post {
                result.value?.let { showCurrentDetectionStatus(it.status) }
            }
        } else if(result is FrameHandlerResult.Failure) {
            descriptionBinding.finderDescription.post {
                showCurrentDetectionStatus(null)
            }
        }
        viewModel.healthInsuranceCardScanned(result)
        return false
    }

    private fun closeCamera() {
        cameraBinding.galleroCameraView.onPause()
    }

    /**
     * Selects CameraX when useCameraX is true and the CWAC implementation otherwise. It forces
     * FILL_IN preview and runs doOnCameraOpened each time the camera reports it is open.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        with(cameraBinding) {
            galleroCameraView.apply {
                setCameraType(
                    when {
                        cameraUiSettings.useCameraX -> GalleroCameraContainerView.CameraType.CAMERA_X
                        else -> GalleroCameraContainerView.CameraType.CWAC_CAMERA
                    }
                )
                setPreviewMode(CameraPreviewMode.FILL_IN)
                setCameraOpenCallback {
                    doOnCameraOpened()
                }
            }
        }
    }

    /**
     * Flash can only be applied to an open camera, so the view model's current flash value is
     * reapplied here. updateFlashState still skips it if cameraOpened is not yet true.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)

        updateFlashState(viewModel.flash.value)

        // Try to enable auto focus anyway
        cameraBinding.galleroCameraView.apply {
            continuousFocus()
        }
    }

    /**
     * These three flows drive the camera from the view model. cameraOpened resumes or pauses the
     * preview. stopNewFrames disables the scanner handler while true. flash updates the button and
     * the torch. Without a lifecycle owner, none of them is collected.
     */
    private fun subscribeViews(viewModel: ViewModel) {
        this.findViewTreeLifecycleOwner()?.let {
            with(viewModel) {

                cameraOpened
                    .onEach {
                        if (it) {
                            cameraBinding.galleroCameraView.onResume()
                        } else {
                            cameraBinding.galleroCameraView.onPause()
                        }
                    }.launchIn(it.lifecycleScope)

                stopNewFrames
                    .onEach { stopNewFrames ->
                        healthInsuranceCardScannerFrameHandler.isEnabled = !stopNewFrames
                    }.launchIn(it.lifecycleScope)

                flash
                    .onEach(::updateFlashState)
                    .launchIn(it.lifecycleScope)

            }
        }
    }

    /**
     * The overlay is shown only while permission is not granted, and it covers the preview until
     * the flow emits true.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.root.isVisible = false
        } else {
            permissionBinding.root.isVisible = true
        }
    }

    /**
     * Changes made while the camera is not marked open are dropped from both the button and the
     * camera. doOnCameraOpened later reapplies the latest value.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * Each status either uses its custom text or reads a string resource id from the theme
     * attribute. The TypedArray is recycled in finally even if the lookup throws. Statuses without
     * their own branch show the hic_finder_description attribute or detectionStatusDefaultText.
     */
    private fun showCurrentDetectionStatus(status: HealthInsuranceCardDetectionStatus?) {
        status ?: return
        when (status) {
            HealthInsuranceCardDetectionStatus.FAILED_DETECTION -> {
                if (detectionStatusFailedDetectionText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusFailedDetectionText)
                else {
                    descriptionBinding.finderDescription.setText(
                        getContext().obtainStyledAttributes(intArrayOf(R.attr.hic_detection_status_failed_detection_text))
                            .run {
                                try {
                                    // The default of 0 is what passes to setText when the theme
                                    // does not define the attribute.
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                    )
                }
            }
            HealthInsuranceCardDetectionStatus.INCOMPLETE_VALIDATION -> {
                if (detectionStatusFailedValidationText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusFailedValidationText)
                else {
                    descriptionBinding.finderDescription.setText(
                        getContext().obtainStyledAttributes(intArrayOf(R.attr.hic_detection_status_failed_validation_text))
                            .run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                    )
                }
            }
            HealthInsuranceCardDetectionStatus.SUCCESS -> {
                if (detectionStatusSuccessText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusSuccessText)
                else {
                    descriptionBinding.finderDescription.setText(
                        getContext().obtainStyledAttributes(intArrayOf(R.attr.hic_detection_status_success_text))
                            .run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                    )
                }
            }
            else -> {
                if (detectionStatusDefaultText != "")
                    descriptionBinding.finderDescription.setText(detectionStatusDefaultText)
                else {
                    descriptionBinding.finderDescription.setText(
                        getContext().obtainStyledAttributes(intArrayOf(R.attr.hic_finder_description))
                            .run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                    )
                }
            }
        }
    }
}
