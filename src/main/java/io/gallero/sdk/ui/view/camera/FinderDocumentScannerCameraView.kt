/*
 * Hosts a document-scanner camera preview with a finder overlay, a shutter, flash and cancel
 * buttons, a permission placeholder and a text hint. The view model's flows, collected in the
 * lifecycle scope of the view tree, drive camera resume and pause, flash, aspect ratios, auto-snap
 * mode and the processing state. Each analysed frame's detection status goes to the view model,
 * comes back through its detectionStatus flow and picks the hint text. The shutter responds only
 * from one second after the camera opens, and each hint hides itself five seconds after it is
 * shown.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Before any click, frame callback or flow-driven update runs, a view model must be given through
 * attachViewModel. Those paths read the lateinit viewModel and throw if it is still unset.
 */
class FinderDocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    ICameraView {

    companion object {
        /**
         * Wait after the camera opens before the shutter button gets its click listener. Until
         * then, taps and snap events do nothing.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
        /**
         * Time a shown hint stays visible before hideHintRunnable hides it.
         */
        private const val HINT_DELAY_MS = 5000L
    }

    /**
     * Inflated in init with this FrameLayout as parent and attached to it, so every child view
     * lives inside this view.
     */
    lateinit var binding: GalleroSdkFinderViewBinding

    /**
     * Points into the main binding's included permission layout, so it is ready as soon as init
     * has run.
     */
    lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * Set only by attachViewModel. Click handlers, camera callbacks, flash updates and hint logic
     * read it.
     */
    private lateinit var viewModel: ICameraView.ViewModel

    private lateinit var permissionViewModel: IPermissionViewModel

    /**
     * One snapshot of the four mode flows, passed to updateCameraMode. Only autoSnapping,
     * forceUserGuidance and pictureProcessing are read there.
     */
    private data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    /**
     * Read in init and each time updateAutoSnappingState runs. A new value takes effect only on
     * the next camera-mode update. Even when true, the polygon shows only with auto snapping or
     * forced guidance.
     */
    var polygonViewEnabled: Boolean = false

    /**
     * For each hint string, an empty value means the text comes from the matching theme attribute,
     * and any other value is shown as is.
     */
    var hintTooDark: String = ""

    var hintTooNoisy: String = ""

    var hintOffCenter: String = ""

    var hintNothingDetected: String = ""

    var hintBadAspectRatio: String = ""

    var hintBadAngles: String = ""

    var hintTooSmall: String = ""

    var hintDontMove: String = ""

    /**
     * Init reads this while it still holds its initial true, so the hint is always moved into the
     * finder placeholder. Later changes only reach setFinderEnabled on the next auto-snap state
     * update.
     */
    var finderViewEnabled: Boolean = true

    /**
     * Controls whether the polygon detector gets the view model's required aspect ratios or an
     * empty list. The finder always gets the real ratios.
     */
    var lockDocumentAspectRatioToFinder: Boolean = true
        set(value) {
            // Before a view model is attached there are no ratios to push. The stored value is
            // then applied by the requiredAspectRatio collector on its first emission.
            if(::viewModel.isInitialized) {
                if(value)
                    binding.documentScannerView.viewController.setRequiredAspectRatios(viewModel.requiredAspectRatio.value)
                else
                    binding.documentScannerView.viewController.setRequiredAspectRatios(emptyList())
            }
            field = value
        }

    /**
     * The last status whose hint was shown, used to skip repeat updates for the same status. Null
     * forces the next non-hidden status to be shown.
     */
    private var previousDetectionStatus: DetectionStatus? = null

    /**
     * A pending delayed enabling of auto snapping. It is cancelled on every auto-snap state
     * update, so a quick switch to manual cannot be overridden by a stale launch.
     */
    private var autoSnapJob: Job? = null

    /**
     * Posted by displayHint. Clearing previousDetectionStatus lets the same status show its hint
     * again after it has timed out.
     */
    private val hideHintRunnable = Runnable { // Make hint invisible after delay.
        binding.hint.visibility = View.GONE
        // Reset previous state so we show new hint whenever detection status changes.
        previousDetectionStatus = null
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the view, and the hint
     * runnable runs there.
     */
    private val hintHandler = Handler()

    init {
        binding = GalleroSdkFinderViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        // Keeps the finder out of the area covered by the top toolbar.
        binding.documentScannerView.finderViewController.setViewAsTopSafeArea(binding.cameraTopToolbar)

        binding.cancel.setOnClickListener {
            viewModel.onCancelClicked()
        }

        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // On devices without a flash feature the flash button is hidden for good. Nothing here
        // shows it again.
        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        binding.flashBtn.visibility = if (hasFlash) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Initialize polygon view visibility. This setting will get updated based on whether
        // auto snapping is enabled or not in updateAutoSnappingState().
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(polygonViewEnabled)
        binding.documentScannerView.finderViewController.setFinderEnabled(finderViewEnabled)

        // Moves the hint from the root layout into a new ConstraintLayout, keeping its original
        // layout params, and hands that to the finder as its placeholder. The hint then sits in
        // the finder area rather than over the whole preview.
        if (finderViewEnabled) {
            val hint = binding.hint
            val hintLayoutParams = hint.layoutParams
            (binding.root).removeView(hint)
            val finderViewController = binding.documentScannerView.finderViewController
            val constraintLayout = ConstraintLayout(context)
            constraintLayout.addView(hint, hintLayoutParams)
            finderViewController.addFinderPlaceholder(constraintLayout)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Closing here means re-attaching the view does not reopen the camera on its own. The
        // cameraOpened flow and its onResume call handle that.
        binding.documentScannerView.viewController.closeCamera()
    }

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    /**
     * Disables the shutter so repeated taps cannot start a second capture. updateCameraMode
     * enables it again once pictureProcessing turns false.
     */
    private fun makeSnap() {

        binding.shutterBtn.isEnabled = false
        binding.documentScannerView.viewController.takePicture(false)
    }

    /**
     * The contour detector is set before subscribing so frame results have a path to the view
     * model. This must run while the view is attached, or no lifecycle owner is found and no flow
     * is collected.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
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
        // If no lifecycle owner is found, the permission placeholder never reacts to permission
        // changes.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {

            viewModel.cameraPermissionGranted.onEach { granted ->
                updateCameraPermissionView(granted)
            }.launchIn(this)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        // Every collector below is launched in the lifecycle scope. Each stays active until that
        // scope is cancelled, not just while the view is visible.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {

            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.documentScannerView.viewController.onResume()
                } else {
                    binding.documentScannerView.viewController.onPause()
                }
            }.launchIn(this)

            // isFrameProcessingEnabled is also written by updateCameraMode and
            // updateAutoSnappingState, so the last write wins.
            viewModel.stopNewFrames.onEach {
                binding.documentScannerView.viewController.isFrameProcessingEnabled = !it
            }.launchIn(this)

            viewModel.flash.onEach { flash ->
                updateFlashState(flash)
            }.launchIn(this)

            // The finder always gets the ratios, while the polygon detector gets them only while
            // lockDocumentAspectRatioToFinder is true.
            viewModel.requiredAspectRatio.onEach { ratios ->
                binding.documentScannerView.finderViewController.setRequiredAspectRatios(ratios)

                // Keep the polygon aspect ratio in sync with the finder while it is locked.
                if(lockDocumentAspectRatioToFinder)
                    binding.documentScannerView.viewController.setRequiredAspectRatios(ratios)
                else
                    binding.documentScannerView.viewController.setRequiredAspectRatios(emptyList())

            }.launchIn(this)

            // combine emits only after each of the four flows has emitted at least once. After
            // that it emits on any change.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, forceUserGuidance, pictureProcessing, multiPage ->
                CameraViewState(
                    autoSnapping,
                    forceUserGuidance,
                    pictureProcessing,
                    multiPage
                )
            }.onEach {
                updateCameraMode(it)
            }.launchIn(this)

            // The hint update is posted to the hint view's queue, so text and visibility change on
            // the UI thread in post order.
            combine(viewModel.autoSnapping, viewModel.forceUserGuidance, viewModel.detectionStatus) { autoSnapping, forceUserGuidance, detectionStatus ->
                binding.hint.post {
                    showUserGuidance(detectionStatus, autoSnapping, forceUserGuidance)
                }
            }.launchIn(this)

            // A null sensitivity leaves the detector's current setting unchanged.
            viewModel.autosnapSensitivity.onEach { autosnapSensitivity ->
                autosnapSensitivity?.let {
                    binding.documentScannerView.viewController.setAutoSnappingSensitivity(it)
                }
            }.launchIn(this)

            viewModel.ignoreBadAspectRatio.onEach { ignoreBadAspectRatio ->
                binding.documentScannerView.viewController.setIgnoreBadAspectRatio(ignoreBadAspectRatio)
            }.launchIn(this)

            // A snap event before the shutter listener is installed, that is within a second of
            // the camera opening, is dropped.
            viewModel.snapEvent.onEach {
                if (binding.shutterBtn.hasOnClickListeners()) {
                    makeSnap()
                }
            }.launchIn(this)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if(cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    /**
     * While a picture is processing, frames and auto snapping stop, the overlays and hint hide and
     * the shutter slides out. Afterwards updateAutoSnappingState resets frame processing and auto
     * snapping for the current mode, and the preview and focus restart.
     */
    private suspend fun updateCameraMode(viewState: CameraViewState) {
        binding.progressView.visibility = if (viewState.pictureProcessing) View.VISIBLE else View.GONE
        binding.flashBtn.isEnabled = !viewState.pictureProcessing
        binding.shutterBtn.isEnabled = !viewState.pictureProcessing

        if (viewState.pictureProcessing) {
            binding.documentScannerView.viewController.isFrameProcessingEnabled = false
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
            binding.fadeAnimationView.startProgressAnimation()
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(false)
            binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(false)
            binding.documentScannerView.finderViewController.setAutoSnapProgressEnabled(false)
            binding.hint.visibility = View.GONE
            // The transition is begun before the visibility change so the shutter leaves with a
            // slide animation.
            TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
            binding.shutterBtn.visibility = View.GONE
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
            updateAutoSnappingState(viewState.autoSnapping, viewState.forceUserGuidance)
            binding.cameraTopToolbar.visibility = View.VISIBLE
            binding.documentScannerView.viewController.continuousFocus()
            binding.documentScannerView.viewController.startPreview()

            // When the view model asks for a hidden shutter, it stays gone after processing ends.
            if (!viewModel.shutterButtonHidden) {
                // Show shutter button.
                TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
                binding.shutterBtn.visibility = View.VISIBLE
            }
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // While the camera is closed the flash change is skipped. onCameraOpen reapplies
        // flash.value, so the latest state is used once it opens.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.documentScannerView.viewController.useFlash(flash)
        }
    }


    private fun setContourDetector(contourDetector: ContourDetector) {
        // The frame handler returns false for every frame. Success results forward their detection
        // status to the view model, and a Failure is reported through onLicenseInvalid.
        binding.documentScannerView.initDetectionBehavior(
            contourDetector,
            { processingResult ->
                when (processingResult) {
                    is FrameHandlerResult.Success -> {
                        // The handler's result type already makes a successful value a
                        // DetectedFrame.
                        val detectedFrame = processingResult.value
                        viewModel.updateDetectionStatus(
                            detectedFrame.detectionStatus
                        )
                    }
                    is FrameHandlerResult.Failure ->
                        viewModel.onLicenseInvalid()
                }
                false
            },
            object : IDocumentScannerViewCallback {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@FinderDocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }

                // On each open this applies the shutter-sound setting and current flash, tells the
                // view model, then installs the shutter listener after the delay. A later open
                // installs a new listener.
                override fun onCameraOpen() {
                    binding.documentScannerView.cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    binding.documentScannerView.postDelayed({
                        binding.shutterBtn.setOnClickListener {
                            makeSnap()
                        }
                    }, TAKE_PICTURE_BTN_DELAY_MILLIS)
                }
            }
        )
    }

    /**
     * Example: autoSnap false with forceUserGuidance true keeps frame processing on and shows the
     * polygon if polygonViewEnabled is true, with the manual button. Both false turns frame
     * processing and the polygon off.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        // Polygon view should get drawn only when auto snapping or user guidance is enabled.
        binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(polygonViewEnabled && (autoSnap || forceUserGuidance))

        // Finder view visibility follows finderViewEnabled.
        binding.documentScannerView.finderViewController.setFinderEnabled(finderViewEnabled)

        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(autoSnap)
        binding.documentScannerView.finderViewController.setAutoSnapProgressEnabled(autoSnap)
        binding.documentScannerView.viewController.isFrameProcessingEnabled = autoSnap || forceUserGuidance

        autoSnapJob?.cancel()
        if (autoSnap) {
            // Auto snapping is enabled only after a one-second delay, while the auto button and
            // progress show at once. Switching back to manual turns it off right away and
            // cancels any delayed launch still pending.
            binding.shutterBtn.showAutoButton()
            // With no lifecycle owner the job is null and auto snapping is never enabled, even
            // though the auto button shows.
            autoSnapJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // Converts one second to 1000 milliseconds.
                delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                binding.documentScannerView.viewController.setAutoSnappingEnabled(autoSnap)
            }
        } else {
            binding.shutterBtn.showManualButton()
            binding.documentScannerView.viewController.setAutoSnappingEnabled(false)
        }
    }

    // Resolves the theme attribute to a string resource id and recycles the attributes.
    private fun hintTextResource(attrId: Int): Int {
        // Resolves a single attribute, so its value is at index 0. If the attribute does not
        // resolve, getResourceId returns 0.
        val array = context.obtainStyledAttributes(intArrayOf(attrId))
        try {
            return array.getResourceId(0, 0)
        } finally {
            array.recycle()
        }
    }

    /**
     * Example: with auto snapping on and status OK_BUT_TOO_SMALL, hideGuidance is false, so the
     * too-small text is set and shown for five seconds. Repeats of that status are then ignored
     * until the status changes or the hint times out.
     */
    private fun showUserGuidance(
        detectionStatus: DetectionStatus?,
        autoSnapping: Boolean,
        forceUserGuidance: Boolean
    ) {
        val isManualSnapGuidanceStatusOk = manualSnapGuidanceStatusOk(
            autoSnapping,
            forceUserGuidance,
            detectionStatus
        )
        // The hint is hidden when manual snapping has no forced guidance, or when forced guidance
        // has an acceptable status. In auto-snap mode it is never hidden here and the status
        // decides.
        val hideGuidance =
            isManualSnapGuidanceStatusOk || manualSnapNoGuidance(
                forceUserGuidance,
                autoSnapping
            )
        if (hideGuidance) {
            // No hint when manual snapping needs no guidance or the guided status is already fine.
            hideHint()
            previousDetectionStatus = null
        }  else {
            // An unchanged status leaves the shown hint and its pending hide timer as they are.
            if (previousDetectionStatus == detectionStatus) {
                return
            }
            // Drops the pending hide so the new hint gets its full five seconds.
            hintHandler.removeCallbacksAndMessages(null)
            // A null status, or one not listed, falls to the else branch and hides the hint.
            when(detectionStatus) {
                DetectionStatus.OK -> {
                    if(hintDontMove=="") {
                        binding.hint.setText(hintTextResource(R.attr.dont_move_hint))
                    } else {
                        binding.hint.setText(hintDontMove)
                    }
                }
                DetectionStatus.OK_BUT_TOO_SMALL -> {
                    if(hintTooSmall=="") {
                        binding.hint.setText(hintTextResource(R.attr.too_small_hint))
                    } else {
                        binding.hint.setText(hintTooSmall)
                    }
                }
                DetectionStatus.OK_BUT_BAD_ANGLES -> {
                    if(hintBadAngles=="") {
                        binding.hint.setText(hintTextResource(R.attr.bad_angles_hint))
                    } else {
                        binding.hint.setText(hintBadAngles)
                    }
                }
                DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                    // When bad aspect ratios are ignored, this status is treated as acceptable and
                    // gets the don't-move text.
                    if (viewModel.ignoreBadAspectRatio.value) {
                        if (hintDontMove=="")
                            binding.hint.setText(hintTextResource(R.attr.dont_move_hint))
                        else
                            binding.hint.setText(hintDontMove)
                    } else {
                        if (hintBadAspectRatio=="")
                            binding.hint.setText(hintTextResource(R.attr.bad_aspect_ratio_hint))
                        else
                            binding.hint.setText(hintBadAspectRatio)
                    }
                }
                DetectionStatus.ERROR_NOTHING_DETECTED -> {
                    if(hintNothingDetected=="") {
                        binding.hint.setText(hintTextResource(R.attr.nothing_detected_hint))
                    } else {
                        binding.hint.setText(hintNothingDetected)
                    }
                }
                DetectionStatus.ERROR_TOO_NOISY -> {
                    if(hintTooNoisy=="") {
                        binding.hint.setText(hintTextResource(R.attr.too_noisy_hint))
                    } else {
                        binding.hint.setText(hintTooNoisy)
                    }
                }
                DetectionStatus.OK_OFF_CENTER -> {
                    if(hintOffCenter=="") {
                        binding.hint.setText(hintTextResource(R.attr.off_center_hint))
                    } else {
                        binding.hint.setText(hintOffCenter)
                    }
                }
                DetectionStatus.ERROR_TOO_DARK -> {
                    if(hintTooDark=="") {
                        binding.hint.setText(hintTextResource(R.attr.too_dark_hint))
                    } else {
                        binding.hint.setText(hintTooDark)
                    }
                }
                else -> {
                    hideHint()
                    previousDetectionStatus = null
                    return
                }
            }
            // Recorded only after text was set, so the else branch's early return leaves it null.
            previousDetectionStatus = detectionStatus
            displayHint(detectionStatus)
        }
    }

    /**
     * True only in manual mode with forced guidance and a good status. Example: autoSnapping
     * false, forceUserGuidance true, OK_BUT_BAD_ASPECT_RATIO and ignoreBadAspectRatio true gives
     * true.
     */
    private fun manualSnapGuidanceStatusOk(
        autoSnapping: Boolean,
        forceUserGuidance: Boolean,
        detectionStatus: DetectionStatus?
    ): Boolean {
        return if (!autoSnapping && forceUserGuidance) {
            if (detectionStatus == DetectionStatus.OK) {
                true
            } else {
                detectionStatus == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO && viewModel.ignoreBadAspectRatio.value
            }
        } else false
    }

    // Plain manual snap mode without forced guidance shows no hint.
    private fun manualSnapNoGuidance(
        forceUserGuidance: Boolean,
        autoSnapping: Boolean
    ): Boolean {
        return !forceUserGuidance && !autoSnapping
    }

    private fun hideHint() {
        // Clearing the text as well means a later announce does not repeat an old hint. A pending
        // hide runnable is not removed here.
        binding.hint.text = ""
        binding.hint.visibility = View.GONE
    }

    private fun displayHint(status: DetectionStatus?) {
        binding.hint.visibility = View.VISIBLE
        // Announces the newly set text for accessibility services, then schedules the automatic
        // hide.
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Hands the captured bytes and capture details to the view model. Processing state comes
        // back through the pictureProcessing flow.
        viewModel.pageSnapped(image, captureInfo)
    }
}
