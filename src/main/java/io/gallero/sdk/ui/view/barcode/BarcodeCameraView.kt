/*
 * Runs a barcode camera screen: a scanner view with a finder, a description panel under the
 * finder, a flash toggle, a cancel button and a camera-permission placeholder. Two view models are
 * attached from outside. The barcode view model drives camera resume or pause, frame processing,
 * flash, auto-snap and the barcode filter through flows collected in the view tree's lifecycle
 * scope, and it receives scan results, snapped pages, overlay taps and button clicks. The
 * permission view model only toggles the placeholder. attachViewModel must run before any click or
 * camera callback, because those read the lateinit viewModel.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Implements IBarcodeCameraView by forwarding most settings to the scanner view's
 * cameraConfiguration, viewController or selectionOverlayController.
 */
class BarcodeCameraView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), IBarcodeCameraView {
    /**
     * Set only by attachPermissionViewModel; tapping the enable-camera button before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Set only by attachViewModel; the click listeners, the frame handler and updateFlashState all
     * read it.
     */
    private lateinit var viewModel: IBarcodeCameraView.ViewModel

    /**
     * Holds NONE until setBarcodeImageGenerationType replaces it.
     */
    private var barcodeImageGenerationType: BarcodeImageGenerationType = BarcodeImageGenerationType.NONE

    /**
     * Sends every detection result to the view model and returns false for each one; what false
     * means is defined by BarcodeDetectorFrameHandler.
     */
    private val barcodeFrameResultHandler = BarcodeDetectorFrameHandler.ResultHandler {
        viewModel.barcodeScanned(it)
        false
    }

    /**
     * Inflated with attachToRoot true, so the layout is already a child of this view when the init
     * block runs.
     */
    internal var cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The scanner view is passed only as the parent for layout params and the view is not
     * attached; the init block adds it as the finder's bottom placeholder.
     */
    internal val descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(
        LayoutInflater.from(context),
        cameraBinding.barcodeScannerView,
        false
    )

    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        val finderController = cameraBinding.barcodeScannerView.finderViewController

        finderController.addBottomPlaceholder(descriptionBinding.root)

        // Runs once, after the panel's first layout. If the panel is shorter than the extended
        // inset, that inset becomes the bottom finder inset and the other three sides get null.
        // For example, a 120.4 px dimension and an 80 px panel give a 120 px inset. A panel at
        // least as tall sets no inset.
        descriptionBinding.root.doOnLayout { view ->
            if (view.height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                cameraBinding.barcodeScannerView.finderViewController.setFinderInset(
                    null,
                    null,
                    null,
                    resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                )
            }
        }

        permissionBinding = cameraBinding.cameraPermissionView

        cameraBinding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

        // INVISIBLE hides the button but keeps its layout space on devices without a camera flash.
        cameraBinding.flashBtn.visibility =
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                INVISIBLE
            } else {
                VISIBLE
            }

        // Registers the top toolbar with the finder controller through the setViewAsTopSafeArea
        // extension.
        cameraBinding.barcodeScannerView.finderViewController.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    /**
     * Pauses the camera whenever the view leaves the window, whatever state the view model holds.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    /**
     * Connects the detector, the result handler and the UI callbacks to the scanner view; it is
     * called from attachViewModel after viewModel is set.
     */
    private fun setBarcodeDetector(galleroBarcodeDetector: GalleroBarcodeDetector) {
        cameraBinding.barcodeScannerView.initDetectionBehavior(galleroBarcodeDetector, barcodeFrameResultHandler, object : IBarcodeScannerViewCallback {
            override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                viewModel.onSelectionOverlayBarcodeClicked(barcodeItem)
            }

            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                // Turns the flash off after each capture, before the JPEG bytes and orientation go
                // to the view model.
                cameraBinding.barcodeScannerView.viewController.useFlash(false)
                viewModel.pageSnapped(image, captureInfo.imageOrientation)
            }

            // With CameraX the open work runs at once. On the other path it is posted to the
            // scanner view after CAMERA_OPENED_DELAY_MILLIS.
            override fun onCameraOpen() {
                if (cameraBinding.barcodeScannerView.usesCameraX()) {
                    doOnCameraOpen()
                } else {
                    cameraBinding.barcodeScannerView.postDelayed(
                        { doOnCameraOpen() },
                        CAMERA_OPENED_DELAY_MILLIS
                    )
                }
            }
        })
    }

    /**
     * Reapplies the stored flash value before telling the view model the camera is open.
     * updateFlashState acts only while cameraOpened.value is true.
     */
    private fun doOnCameraOpen() {
        updateFlashState(viewModel.flash.value)
        viewModel.onCameraOpened()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    /**
     * The order matters: viewModel must be assigned before setBarcodeDetector and subscribeViews,
     * because their callbacks read it.
     */
    override fun attachViewModel(viewModel: IBarcodeCameraView.ViewModel) {
        this.viewModel = viewModel
        setBarcodeDetector(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If no lifecycle owner is found, for example before the view is attached, nothing is
        // collected and the placeholder never updates.
        findViewTreeLifecycleOwner()?.apply {
            val scope = lifecycleScope
            with(viewModel) {
                cameraPermissionGranted.onEach { updateCameraPermissionView(it) }.launchIn(scope)
            }
        }
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraOrientationMode(
            cameraOrientationMode)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    override fun setCameraZoomFactor(zoomFactor: Float) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setOpticalZoomLevel(zoomFactor)
    }

    override fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setOpticalZoomRange(zoomRange)
    }

    override fun lockMinFocusDistance(lockMinFocusDistance: Boolean) {
        cameraBinding.barcodeScannerView.cameraConfiguration.lockMinFocusDistance(lockMinFocusDistance)
    }

    private fun closeCamera() {
        cameraBinding.barcodeScannerView.viewController.onPause()
    }

    override fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setBarcodeHighlightedDelegate(barcodeHighlightDelegate)
    }

    override fun setSelectionOverlayEnabled(enabled: Boolean) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setEnabled(enabled)
    }

    override fun setSelectionOverlayPolygonColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setPolygonColor(color)
    }

    override fun setSelectionOverlayTextColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextColor(color)
    }

    override fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextFormat(format)
    }

    override fun setSelectionOverlayTextContainerColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextContainerColor(color)
    }

    override fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setPolygonHighlightedColor(color)
    }

    override fun setSelectionOverlayHighlightedTextColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextHighlightedColor(color)
    }

    override fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextContainerHighlightedColor(
            color)
    }

    /**
     * Calls initCamera and then forces FILL_IN, which replaces any preview mode set earlier. Only
     * a setCameraPreviewMode call made afterwards overrides it.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraBinding.barcodeScannerView.initCamera(cameraUiSettings)
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(
            CameraPreviewMode.FILL_IN)
    }

    /**
     * Each flow is collected in the lifecycle owner's scope, so collection stops when that
     * lifecycle is destroyed. Emissions map directly onto viewController calls.
     */
    private fun subscribeViews(viewModel: IBarcodeCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            val scope = lifecycleScope
            with(viewModel) {
                cameraOpened.onEach {
                    if (it) {
                        cameraBinding.barcodeScannerView.viewController.onResume()
                    } else {
                        cameraBinding.barcodeScannerView.viewController.onPause()
                    }
                }.launchIn(scope)

                stopNewFrames.onEach {
                    // The value is inverted: stopNewFrames true turns frame processing off.
                    cameraBinding.barcodeScannerView.viewController.setFrameProcessingEnabled(!it)
                }.launchIn(scope)

                flash.onEach { updateFlashState(it) }.launchIn(scope)
                autoSnapEnabled.onEach {
                    cameraBinding.barcodeScannerView.viewController.setAutoSnappingEnabled(it)
                }.launchIn(scope)
                barcodeFilter.onEach {
                    cameraBinding.barcodeScannerView.viewController.setBarcodeFilter(it)
                }.launchIn(scope)
            }
        }
    }

    /**
     * A grant hides the placeholder and restarts the preview only on the CameraX path. A denial
     * shows the placeholder again.
     */
    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.cameraPermissionView.visibility = GONE
            if (cameraBinding.barcodeScannerView.usesCameraX()) {
                cameraBinding.barcodeScannerView.viewController.restartPreview()
            }
        } else {
            permissionBinding.cameraPermissionView.visibility = VISIBLE
        }
    }

    override fun setSuccessfulDetectionInterval(detectionIntervalInMs: Long) {
        cameraBinding.barcodeScannerView.viewController.barcodeDetectionInterval = detectionIntervalInMs
    }

    /**
     * Flash changes are dropped while the camera is closed; doOnCameraOpen reapplies the current
     * value once the camera opens.
     */
    private fun updateFlashState(flash: Boolean) {
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.setChecked(flash)
            cameraBinding.barcodeScannerView.viewController.useFlash(flash)
        }
    }

    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    companion object {
        /**
         * Wait applied only on the non-CameraX path before the camera-open work runs.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS: Long = 300
    }

}
