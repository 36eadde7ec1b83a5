/*
 * Hosts the document scanner camera preview and its toolbar, and keeps both in step with a camera
 * view model. attachViewModel first hooks the contour detector, so each analysed frame sends its
 * detection status back to the view model. It then subscribes to the view model's flows, which
 * drive the preview, flash, multi-page, auto-snapping, the save button and the guidance hint.
 * Button taps go to the view model, and captured images return to it through pageSnapped. The
 * click listeners read the lateinit view models, so attachViewModel and attachPermissionViewModel
 * must run before any tap. The flows are only collected when the view has a lifecycle owner at
 * that moment.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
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
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Inflates its own layout in init, so the view can be declared in XML with only a context and
 * attributes.
 */
class DocumentScannerCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ICameraView {

    companion object {
        /**
         * How long a guidance hint stays visible after it was last changed; each new hint cancels
         * the pending hide and schedules a new one.
         */
        private const val HINT_DELAY_MS = 5000L
        /**
         * Delay after the camera opens before the shutter gets its click listener; snapEvent also
         * checks for that listener, so snap requests are ignored until then.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    /**
     * Snapshot of four flows combined into one value, so updateCameraMode sees them together
     * whenever any of them changes.
     */
    internal data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    /**
     * When non-empty, used as a format string for the save button label instead of the plural
     * resource; for example "%d pages" with 3 snapped pages gives "3 pages".
     */
    var pageText = ""

    /**
     * Formatted the same way as pageText for the save button's content description; when empty,
     * the description is cleared to null.
     */
    var pageTextContentDescription = ""

    /**
     * Each hint override below replaces its themed default text in showUserGuidance; an empty
     * value falls back to the theme attribute.
     */
    var hintTooDark = ""

    var hintTooNoisy = ""

    var hintNothingDetected = ""

    var hintBadAspectRatio = ""

    var hintBadAngles = ""

    var hintTooSmall = ""

    var hintDontMove = ""

    lateinit var binding: GalleroSdkCameraViewBinding
    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view; it only carries the delayed hide of the hint.
     */
    private var hintHandler = Handler()
    /**
     * Besides hiding the hint, clears previousDetectionStatus, so the same status shows its hint
     * again if it is reported later.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = View.GONE
        previousDetectionStatus = null
    }
    private lateinit var viewModel: ICameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Status whose hint is currently shown; showUserGuidance compares against it to skip updates
     * that would not change the text.
     */
    private var previousDetectionStatus: DetectionStatus? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated layout directly to this FrameLayout.
        binding = GalleroSdkCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView
        binding.documentScannerView.finderViewController.setViewAsTopSafeArea(
            binding.cameraTopToolbar
        )

        // These listeners read viewModel when tapped, so a tap before attachViewModel throws
        // UninitializedPropertyAccessException.
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.saveBtn.setOnClickListener { viewModel.onSavePagesClicked() }
        binding.autoSnapBtn.setOnClickListener { viewModel.onAutoSnappingClicked() }
        binding.multiPageBtn.setOnClickListener { viewModel.onMultiPageClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        // Relies on attachPermissionViewModel having been called, for the same reason.
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }

        // hide flash button if device doesn't support it
        val packageManager: PackageManager = context.packageManager
        // Asks the package manager whether the device reports a camera flash; without one the
        // flash button is removed from layout.
        val hasFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        binding.flashBtn.visibility = if (hasFlash) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closes the camera whenever the view leaves its window, so the device is not held while
        // the view is gone.
        binding.documentScannerView.viewController.closeCamera()
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    /**
     * Disables the shutter so a second tap cannot start another capture; updateCameraMode sets it
     * enabled again from pictureProcessing.
     */
    private fun makeSnap() {
        // disable the button until we took a picture
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        // Assigned first because the detector callbacks and the flow subscriptions below both read
        // viewModel.
        this.viewModel = viewModel
        setContourDetector(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.documentScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        binding.documentScannerView.cameraConfiguration.setCameraOrientationMode(cameraOrientationMode)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // With no lifecycle owner this block is skipped and the permission placeholder never
        // updates; otherwise collection ends with the owner's lifecycle scope.
        findViewTreeLifecycleOwner()?.lifecycleScope?.run {
            viewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(granted = it) }
                .launchIn(this)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.run {
            // Resumes the preview controller when the camera is reported open and pauses it
            // otherwise.
            viewModel.cameraOpened
                .onEach {
                    if (it) {
                        binding.documentScannerView.viewController.onResume()
                    } else {
                        binding.documentScannerView.viewController.onPause()
                    }
                }.launchIn(this)

            viewModel.stopNewFrames
                .onEach {
                    // The flow says whether to stop frames, so its value is inverted to enable
                    // frame processing.
                    binding.documentScannerView.viewController.setFrameProcessingEnabled(!it)
                }.launchIn(this)

            viewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(this)

            viewModel.multiPage
                .onEach { updateMultiPageState(it) }
                .launchIn(this)

            // combine waits until all four flows have emitted once, then emits again on every
            // change of any of them.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, forceUserGuidance, pictureProcessing, multiPage ->
                CameraViewState(
                    autoSnapping = autoSnapping,
                    forceUserGuidance = forceUserGuidance,
                    pictureProcessing = pictureProcessing,
                    multiPage = multiPage
                )
            }
                .onEach { updateCameraMode(it) }
                .launchIn(this)

            // The hint update is posted to the hint view, so showUserGuidance runs on that view's
            // thread after the current message.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { autoSnapping, forceUserGuidance, detectionStatus ->
                binding.hint.post { showUserGuidance(detectionStatus, autoSnapping, forceUserGuidance) }
            }.launchIn(this)

            viewModel.requiredAspectRatio
                .onEach {
                    // Converts each width and height pair from the view model into an AspectRatio
                    // for the controller.
                    binding.documentScannerView.viewController.setRequiredAspectRatios(
                        it.map { v -> AspectRatio(v.width, v.height) })
                }.launchIn(this)

            viewModel.snappedPagesCount
                .onEach { updateSaveBtn(it) }
                .launchIn(this)

            viewModel.autosnapSensitivity
                .onEach {
                    // A null sensitivity leaves the controller's current setting unchanged.
                    if (it != null) {
                        binding.documentScannerView.viewController.setAutoSnappingSensitivity(it)
                    }
                }.launchIn(this)

            viewModel.ignoreBadAspectRatio
                .onEach { binding.documentScannerView.viewController.setIgnoreBadAspectRatio(it) }
                .launchIn(this)

            viewModel.snapEvent
                .onEach {
                    // Remote snap requests only take effect after onCameraOpen has installed the
                    // shutter listener.
                    if (binding.shutterBtn.hasOnClickListeners()) {
                        makeSnap()
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Sets the save button's label, content description and visibility from the number of pages
     * snapped so far.
     */
    private fun updateSaveBtn(snappedPagesCount: Int) {
        if (pageText == "") {
            binding.saveBtn.text =
                resources.getQuantityString(R.plurals.snapped_pages_count, snappedPagesCount, snappedPagesCount)
        } else {
            binding.saveBtn.text = String.format(pageText, snappedPagesCount)
        }

        if (pageTextContentDescription.isEmpty()) {
            binding.saveBtn.contentDescription = null
        } else {
            binding.saveBtn.contentDescription =
                String.format(pageTextContentDescription, snappedPagesCount)
        }

        // With zero pages there is nothing to save, so the button is removed from layout.
        binding.saveBtn.visibility = if (snappedPagesCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateCameraPermissionView(granted: Boolean) {
        if (granted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * Marked suspend only because it calls updateAutoSnappingState.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        binding.progressView.visibility = if (viewState.pictureProcessing) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // All five controls are disabled while a picture is being processed and enabled again once
        // it finishes.
        binding.flashBtn.isEnabled = viewState.pictureProcessing.not()
        binding.autoSnapBtn.isEnabled = viewState.pictureProcessing.not()
        binding.multiPageBtn.isEnabled = viewState.pictureProcessing.not()
        binding.shutterBtn.isEnabled = viewState.pictureProcessing.not()
        binding.saveBtn.isEnabled = viewState.pictureProcessing.not()

        // While processing, frame analysis and auto snapping stop so no new capture starts; the
        // polygon and the hint are hidden and the shutter slides out.
        if (viewState.pictureProcessing) {
            binding.documentScannerView.viewController.setFrameProcessingEnabled(false)
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.hint.visibility = View.GONE
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.visibility = View.GONE
        } else {
            // After processing ends, frame processing and auto snapping are restored through
            // updateAutoSnappingState, and the preview is restarted with continuous focus.
            binding.fadeAnimationView.stopProgressAnimation()
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            // Reads the view model's current multi-page value directly rather than the one in
            // viewState.
            binding.multiPageBtn.isChecked = viewModel.multiPage.value
            binding.cameraTopToolbar.visibility = View.VISIBLE
            binding.documentScannerView.viewController.continuousFocus()
            binding.documentScannerView.viewController.startPreview()
            // The shutter slides back in unless the view model asks for it to stay hidden.
            if (viewModel.shutterButtonHidden.not()) {
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Flash changes are applied only while the camera is open; onCameraOpen re-applies the current
     * flash value, so a toggle made before opening still takes effect.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }

    /**
     * Same rule as updateFlashState: the checked state only follows while the camera is open.
     */
    private fun updateMultiPageState(multiPage: Boolean) {
        if (viewModel.cameraOpened.value) {
            binding.multiPageBtn.isChecked = multiPage
        }
    }

    /**
     * Registers the detector with a frame handler and a scanner callback; each frame's result
     * either reports a detection status or tells the view model the license is invalid.
     */
    private fun setContourDetector(contourDetector: ContourDetector) {
        binding.documentScannerView.initDetectionBehavior(
            contourDetector,
            { result ->
                when (result) {
                    is FrameHandlerResult.Success<*> -> {
                        // The success value is cast to DetectedFrame to read its detection status.
                        viewModel.updateDetectionStatus((result.value as ContourDetectorFrameHandler.DetectedFrame).detectionStatus)
                    }

                    is FrameHandlerResult.Failure<*> -> {
                        viewModel.onLicenseInvalid()
                    }
                }

                // The handler returns false for every frame.
                false

            },
            object : IDocumentScannerViewCallback {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@DocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }

                // On open: apply shutter sound and flash from the view model, notify it, then arm
                // the shutter after the delay.
                override fun onCameraOpen() {
                    binding.documentScannerView.cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    // enable the button when the camera view initialized successfully
                    binding.documentScannerView.postDelayed({
                        binding.shutterBtn.setOnClickListener { makeSnap() }
                    }, TAKE_PICTURE_BTN_DELAY_MILLIS)
                }
            }
        )
    }

    /**
     * Polygon and frame processing stay on whenever autoSnap or forceUserGuidance is set, so
     * detection statuses keep arriving for guidance in manual mode. Example: autoSnap false and
     * forceUserGuidance true gives a visible polygon without auto-snap progress, processed frames
     * and the manual button.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        binding.autoSnapBtn.isChecked = autoSnap
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(
            autoSnap || forceUserGuidance)
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(autoSnap)
        binding.documentScannerView.viewController.setFrameProcessingEnabled(autoSnap || forceUserGuidance)
        if (autoSnap) {
            binding.shutterBtn.showAutoButton()
            (findViewTreeLifecycleOwner()?.lifecycleScope)?.launch {
                // One second converted to milliseconds, 1000; the button is read after the wait,
                // so switching auto-snap off during it keeps auto snapping disabled.
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                binding.documentScannerView.viewController.setAutoSnappingEnabled(binding.autoSnapBtn.isChecked)
            }
        } else {
            binding.shutterBtn.showManualButton()
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
        }
    }

    /**
     * Chooses the hint text for a detection status, or hides the hint when guidance is not wanted.
     */
    private fun showUserGuidance(
        detectionStatus: DetectionStatus?,
        autoSnapping: Boolean,
        forceUserGuidance: Boolean
    ) {
        // No hint in manual mode without forced guidance, nor in manual mode with guidance when
        // the status is already acceptable; in auto mode both checks are false.
        if (manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, detectionStatus)
            || manualSnapNoGuidance(forceUserGuidance, autoSnapping)
        ) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // Same status as the hint already shown: keep the text and its pending hide timer.
        if (previousDetectionStatus === detectionStatus) {
            // the hint for this status is already shown
            return
        }
        // Cancels the pending hide, so the new hint gets a full HINT_DELAY_MS.
        hintHandler.removeCallbacksAndMessages(null)
        when (detectionStatus) {
            DetectionStatus.OK -> {
                if (hintDontMove == "") {
                    // With no override, the theme attribute is resolved to a string resource id;
                    // the TypedArray is recycled in finally even if reading fails.
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint)).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintDontMove
                }
            }

            DetectionStatus.OK_BUT_TOO_SMALL -> {
                if (hintTooSmall == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_small_hint)).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintTooSmall
                }
            }

            DetectionStatus.OK_BUT_BAD_ANGLES -> {
                if (hintBadAngles == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.bad_angles_hint)).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintBadAngles
                }
            }

            DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                // When bad aspect ratios are ignored, this status gets the same "don't move" hint
                // as OK.
                if (viewModel.ignoreBadAspectRatio.value) {
                    if (hintDontMove == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(R.attr.dont_move_hint)).run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                        )
                    } else {
                        binding.hint.text = hintDontMove
                    }
                } else {
                    if (hintBadAspectRatio == "") {
                        binding.hint.setText(
                            context.obtainStyledAttributes(intArrayOf(R.attr.bad_aspect_ratio_hint)).run {
                                try {
                                    getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                        )
                    } else {
                        binding.hint.text = hintBadAspectRatio
                    }
                }
            }

            DetectionStatus.ERROR_NOTHING_DETECTED -> {
                if (hintNothingDetected == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.nothing_detected_hint)).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintNothingDetected
                }
            }

            DetectionStatus.ERROR_TOO_NOISY -> {
                if (hintTooNoisy == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_noisy_hint)).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintTooNoisy
                }
            }

            DetectionStatus.ERROR_TOO_DARK -> {
                if (hintTooDark == "") {
                    binding.hint.setText(
                        context.obtainStyledAttributes(intArrayOf(R.attr.too_dark_hint)).run {
                            try {
                                getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                    )
                } else {
                    binding.hint.text = hintTooDark
                }
            }

            else -> {
                // Any other status, null included, hides the hint and clears the remembered
                // status.
                hideHint()
                previousDetectionStatus = null
                return
            }
        }
        // Remembered so repeats of this status are skipped until the hint is hidden.
        previousDetectionStatus = detectionStatus
        displayHint(detectionStatus)
    }

    /**
     * True only in manual mode with forced guidance when the status is OK, or
     * OK_BUT_BAD_ASPECT_RATIO while bad aspect ratios are ignored; for example, manual mode,
     * forced guidance and OK hides the hint.
     */
    private fun manualSnapGuidanceStatusOk(
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
        detectionStatus: DetectionStatus?
    ) = when {
        // guide the user when he triggers snapping manually
        autoSnapping -> false

        forceUserGuidance -> {
            when (detectionStatus) {
                DetectionStatus.OK -> true
                DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                    if (viewModel.ignoreBadAspectRatio.value) {
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        else -> false
    }

    /**
     * Clears and hides the hint without cancelling a pending hide.
     */
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.visibility = View.GONE
    }

    /**
     * Shows the hint, announces its text for accessibility, and schedules hideHintRunnable after
     * HINT_DELAY_MS.
     */
    private fun displayHint(status: DetectionStatus?) {
        binding.hint.visibility = View.VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed({ hideHintRunnable() }, HINT_DELAY_MS)
    }

    /**
     * Passes the captured image and its capture info to the view model as a new page.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }

    /**
     * True in manual mode when guidance is not forced, in which case no hint is shown at all.
     */
    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping: Boolean): Boolean {
        return !forceUserGuidance && !autoSnapping
    }
}
