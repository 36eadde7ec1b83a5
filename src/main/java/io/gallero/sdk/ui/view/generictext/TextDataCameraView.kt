/*
 * Hosts a camera preview that reads text one step at a time and shows where words were found over
 * the preview. The view model is attached first; that sets up the recognizer and its frame handler
 * and starts collecting the flows for camera open state, flash, frame pausing and the current
 * step. Each step changes the recognizer's rules, the shake delay, the guidance text and the
 * finder size. Frame results pass through a shake check before they reach the view model. A
 * successful validation stops further recognition.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TextDataCameraView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs), ITextDataCameraView,
        GenericTextRecognizerFrameHandler.ResultHandler {

    /**
     * Gates results in handle: only results that pass check() are used. Its delayAfterMove is set
     * again for each step.
     */
    private val pauseController = ShakePauseController(context)

    /**
     * Click listeners, handle and doOnCameraOpened all read this field, so attachViewModel has to
     * run before any of them fires.
     */
    private lateinit var viewModel: ITextDataCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Assigned only in setGenericTextRecognizer. The stopNewFrames collector and handle both
     * depend on it.
     */
    private lateinit var frameHandler: GenericTextRecognizerFrameHandler
    private lateinit var genericTextRecognizer: GenericTextRecognizer

    internal var binding: GalleroSdkGenericTextCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    internal var descriptionBinding: GalleroSdkGenericTextDescriptionViewBinding

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The preview is paused before super runs, while the view is still attached.
        binding.galleroCameraView.onPause()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    init {
        binding = GalleroSdkGenericTextCameraViewBinding.inflate(
            LayoutInflater.from(context), this, true)

        permissionBinding = binding.cameraPermissionView
        // Binds the description layout to the same root, so its views are found inside the
        // inflated camera layout.
        descriptionBinding = GalleroSdkGenericTextDescriptionViewBinding.bind(binding.root)

        binding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }

        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // These zoom, finder and aspect-ratio defaults hold until the first step arrives through
        // configureScannerForStep.
        binding.galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)

        // Converts 40 dp to pixels and truncates the result. At density 2.5 that gives 100 px.
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DEFAULT_FINDER_HEIGHT,
            resources.displayMetrics
        ).toInt())
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        val hasFlash = context.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE keeps the button's space in the layout, so the toolbar layout does not shift
        // on devices without a flash.
        binding.flashBtn.visibility = if (hasFlash) VISIBLE else INVISIBLE

        binding.finderOverlay.setViewAsTopSafeArea(
            binding.cameraTopToolbar
        )
    }

    override fun attachViewModel(viewModel: ITextDataCameraView.ViewModel) {
        this.viewModel = viewModel

        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel

        subscribePermissionViewModel(viewModel)
    }

    /**
     * Forwards every result that passes the shake check, error or success, to the view model. On a
     * success whose validation passed, the frame handler is switched off, and recognition stays
     * stopped until stopNewFrames emits false. Word boxes are posted so that the preview is
     * updated on the view's UI thread.
     */
    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            viewModel.genericTextScanned(result)
            if (result is FrameHandlerResult.Success) {
                if (result.value.validationSuccessful) {
                    frameHandler.isEnabled = false
                }
                post {
                    binding.wordboxPreview.updateCharacters(
                        result.value.wordBoxes
                    )
                }
            }
        }
        // Always reports false, whatever the result was.
        return false
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the current lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                binding.galleroCameraView.lockToPortrait(true)
            }
            CameraOrientationMode.LANDSCAPE -> {
                binding.galleroCameraView.lockToLandscape(true)
            }
            else -> {
                // nothing to do here...
            }
        }
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    /**
     * Sets the camera type and registers the open callback, so it must run before the camera
     * opens. Otherwise doOnCameraOpened never runs.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {

        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )

        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)

        binding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }

    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()

        // Applies the flash state that was current when the camera opened. Changes before that are
        // ignored in updateFlashState.
        updateFlashState(viewModel.flash.value)

        // A second, passive handler copies each frame's size and orientation into the word box
        // preview, so that box coordinates can be mapped onto the screen. It returns false.
        binding.galleroCameraView.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                binding.wordboxPreview.frameWidth = previewFrame.width
                binding.wordboxPreview.frameHeight = previewFrame.height
                binding.wordboxPreview.frameOrientation =
                    previewFrame.frameOrientation
                return false
            }
        })
    }

    private fun subscribeViews(viewModel: ITextDataCameraView.ViewModel) {
        // When no lifecycle owner is found, the safe calls stop here and no flow is collected. The
        // collectors end when that owner's scope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.galleroCameraView.onResume()
                } else {
                    binding.galleroCameraView.onPause()
                }
            }.launchIn(this)

            viewModel.flash.onEach { updateFlashState(it) }.launchIn(this)

            // True pauses recognition, and false resumes it, including after the handler was
            // switched off by a validated result.
            viewModel.stopNewFrames.onEach { this@TextDataCameraView.frameHandler.isEnabled = !it }
                .launchIn(this)

            viewModel.currentStep.onEach { step ->
                configureScannerForStep(step)
            }.launchIn(this)
        }
    }

    /**
     * Reconfigures the recognizer, shake delay, guidance text, zoom, finder height and aspect
     * ratio for one step. It may run on each currentStep emission.
     */
    fun configureScannerForStep(step: TextDataScannerStep) {
        genericTextRecognizer.matchSubstringForPattern = step.shouldMatchSubstring
        genericTextRecognizer.setValidator(step.pattern, step.validationCallback)
        genericTextRecognizer.setCleaner(step.cleanRecognitionResultCallback)
        genericTextRecognizer.allowedSymbols = step.allowedSymbols
        genericTextRecognizer.textFilterStrategy = step.textFilterStrategy

        with(pauseController) {
            // A custom delay always wins. Otherwise LicensePlateML with the default delay gives
            // 1000 ms, and Document gives 0.
            delayAfterMove = when {
                step.significantShakeDelay != TextDataScannerStep.SIGNIFICANT_DELAY_DEFAULT ->
                    step.significantShakeDelay
                step.textFilterStrategy != TextFilterStrategy.Document ->
                    DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD
                else -> 0 // no shake pause for document text
            }
        }

        descriptionBinding.finderDescription.text = step.guidanceText

        binding.finderOverlay.setZoomLevel(step.preferredZoom)
        // -1 means the finder height depends on the text filter strategy
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            if (step.unzoomedFinderHeight == TextDataScannerStep.DEFAULT_FINDER_HEIGHT) {
                when (step.textFilterStrategy) {
                    TextFilterStrategy.LcdDotMatrixDisplay,
                    TextFilterStrategy.LicensePlateClassic,
                    TextFilterStrategy.LicensePlateML -> DEFAULT_FINDER_LCD_HEIGHT
                    else -> DEFAULT_FINDER_HEIGHT
                }
            } else {
                step.unzoomedFinderHeight
            },
            resources.displayMetrics
        ).toInt())

        // Replaces any earlier ratio list with the step's single ratio.
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.apply {
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(this)
        }
    }

    /**
     * The placeholder covers the preview until permission is granted and is removed from the
     * layout once it is.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes made while the camera is closed are dropped here. doOnCameraOpened applies
        // the current value once the camera opens.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    private fun setGenericTextRecognizer(genericTextRecognizer: GenericTextRecognizer) {
        this.genericTextRecognizer = genericTextRecognizer
        // Attaches the recognizer to the camera view. Registering this view as the result handler
        // routes every recognition result into handle.
        this.frameHandler =
            GenericTextRecognizerFrameHandler.attach(
                binding.galleroCameraView, genericTextRecognizer)
        frameHandler.addResultHandler(this)
    }

    companion object {

        /**
         * The 1.4 zoom and the 40 dp finder at a 4:1 ratio are the defaults applied in init. The
         * 70 dp finder height and the 1000 ms shake delay are chosen per step.
         */
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
        private const val DEFAULT_FINDER_HEIGHT = 40f
        private const val DEFAULT_FINDER_LCD_HEIGHT = 70f

        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)

        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD = 1000L
    }
}
