/*
 * Runs a Camera1 preview inside this frame by holding a CameraView whose host is the shared
 * cameraHost. The camera opens and closes only through the lifecycle observer, so nothing runs
 * until lifecycleOwner is set. Most interface calls go straight to cameraView or its preview
 * buffer. This class keeps its own state callbacks, take-picture callbacks and focus delay.
 * takePicture uses that state: it marks the host, tells the take-picture callbacks, then either
 * captures at once or focuses first and captures after the delay.
 */
package io.gallero.sdk.ui.camera

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraHost
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CameraView
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl

/**
 * The classic (Camera1) camera view: an [IGalleroCameraView] over the CWAC-based [CameraView]. The camera
 * runs while [lifecycleOwner] is started.
 */
class GalleroCameraView(context: Context) : FrameLayout(context), IGalleroCameraView, UiZoomDelegate {

    /**
     * The same host object is given to cameraView, and setPreviewMode, setCaptureCallback(null)
     * and takePicture write to it directly, so those settings reach the camera through the host
     * rather than the view.
     */
    private val cameraHost = CameraHost(context)
    private val cameraView = CameraView(context).apply {
        cameraHost = this@GalleroCameraView.cameraHost
        // No attribute set is passed, so the id is whatever the handler yields without layout
        // attributes.
        setFinderViewId(FinderViewAttributeHandlerImpl(context, null).finderViewId)
    }
    /**
     * Sets, so adding the same callback twice notifies it once and one remove detaches it.
     */
    private val cameraStateCallbacks = mutableSetOf<CameraStateCallback>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()
    /**
     * With 0 the capture is still posted, so it runs on a later message-loop turn after focus
     * completes, not inside the focus callback.
     */
    private var delayAfterFocusCompleteMs = 0L
    /**
     * The camera follows start and stop, not resume and pause. In each case the camera is switched
     * first and the state callbacks hear of it after.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                cameraView.onResume()
                cameraStateCallbacks.forEach { it.onResume() }
            }
            Lifecycle.Event.ON_STOP -> {
                cameraView.onPause()
                cameraStateCallbacks.forEach { it.onPause() }
            }
            else -> Unit
        }
    }

    /**
     * The lifecycle the camera follows: it opens on start and closes on stop.
     */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            // The observer leaves the old owner before joining the new one, so it never follows
            // two lifecycles. An owner that is already started replays ON_START on addObserver,
            // which opens the camera at once.
            field?.lifecycle?.removeObserver(lifecycleObserver)
            field = value
            value?.lifecycle?.addObserver(lifecycleObserver)
        }

    init {
        addView(cameraView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        cameraStateCallbacks.add(cameraStateCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        cameraStateCallbacks.remove(cameraStateCallback)
    }

    /**
     * Frame handlers are kept by the preview buffer, not by this view.
     */
    override fun addFrameHandler(frameHandler: FrameHandler) = cameraView.getPreviewBuffer().addFrameHandler(frameHandler)

    override fun removeFrameHandler(frameHandler: FrameHandler) =
        cameraView.getPreviewBuffer().removeFrameHandler(frameHandler)

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? =
        cameraView.getPreviewBuffer().getAttachedFrameHandler(clazz)

    override fun addPictureCallback(pictureCallback: BasePictureCallback) = cameraView.addPictureCallback(pictureCallback)

    override fun removePictureCallback(pictureCallback: BasePictureCallback) =
        cameraView.removePictureCallback(pictureCallback)

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) =
        cameraView.setCameraOpenCallback(cameraOpenCallback)

    /** A null callback leaves the shutter silent. */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        // A non-null callback goes to cameraView. Null instead puts an empty shutter callback on
        // the host.
        if (captureCallback != null) cameraView.setCaptureCallback(captureCallback)
        else cameraHost.setShutterCallback { }
    }

    override fun autoFocus() = cameraView.autoFocus()

    override fun continuousFocus() = cameraView.continuousFocus()

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) = cameraView.setAutoFocusOnTouch(autoFocusOnTouch)

    override fun getDelayAfterFocusCompleteMs(): Long = delayAfterFocusCompleteMs

    override fun setDelayAfterFocusCompleteMs(delay: Long) {
        delayAfterFocusCompleteMs = delay
    }

    /** Camera1 has no lock of the focus distance; the focus mode stays as it is. */
    override fun lockMinFocusDistance(lock: Boolean) = Unit

    /**
     * Flash counts as on only in torch mode. With no parameters, for example before the camera
     * opens, this is false.
     */
    override fun isFlashEnabled(): Boolean =
        cameraView.cameraParameters?.flashMode == Camera.Parameters.FLASH_MODE_TORCH

    override fun useFlash(useFlash: Boolean) {
        // Without parameters or torch support the call does nothing. Otherwise the edited
        // parameters are written back, since changing the object alone does not apply them.
        val parameters = cameraView.cameraParameters ?: return
        if (parameters.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) != true) return
        parameters.flashMode = if (useFlash) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        cameraView.cameraParameters = parameters
    }

    /**
     * lockPicture is not used here. The lock only applies when the context is an Activity; in any
     * other context the call does nothing.
     */
    override fun lockToLandscape(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun unlockOrientation() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun setCameraModule(cameraModule: CameraModule) = cameraView.setCameraModule(cameraModule)

    override fun setPreviewMode(mode: CameraPreviewMode) {
        cameraHost.previewMode = mode
    }

    @Suppress("DEPRECATION")
    override fun setOpticalZoomLevel(zoomLevel: Float) = cameraView.setOpticalZoomLevel(zoomLevel)

    override fun setOpticalZoomRange(zoomRange: ZoomRange) = cameraView.setOpticalZoomRange(zoomRange)

    override fun usePinchToZoom(usePinchToZoom: Boolean) = cameraView.usePinchToZoom(usePinchToZoom)

    override fun setShutterSound(value: Boolean) = cameraView.setShutterSound(value)

    /** The classic camera always takes its largest picture at full JPEG quality. */
    override fun setForceMaxSnappingQuality(forceMaxSnappingQuality: Boolean) = Unit

    override fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) = Unit

    override fun setSnappingAutoAdjustment(snappingAutoAdjustment: Boolean) = Unit

    override fun startPreview() = cameraView.startPreview()

    override fun stopPreview() = cameraView.stopPreview()

    override fun restartPreview() {
        // Stop comes before start, so the preview is fully restarted even if it was already
        // running.
        stopPreview()
        startPreview()
    }

    override fun takePicture(acquireFocus: Boolean) = takePicture(acquireFocus, false)

    /**
     * Takes a picture for the picture callbacks, after focusing and [getDelayAfterFocusCompleteMs] if
     * [acquireFocus].
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        // Set before any focus or capture starts, so the host already holds the flag when the
        // picture is taken.
        cameraHost.setIsCapturedAutomatically(isCapturedAutomatically)
        // Take-picture callbacks hear of the request before focusing, not when the picture
        // arrives.
        takePictureCallbacks.forEach { it.onTakePictureRequested() }
        if (acquireFocus) {
            // The callback removes itself on its first completion, so a later focus, for example
            // from a touch, does not take a second picture.
            cameraView.setAutofocusCallback(object : CameraView.AutofocusCallback {
                override fun onAutoFocusCompleted() {
                    cameraView.setAutofocusCallback(null)
                    // The delay is read when focus completes. With 300 it is 300 ms at that
                    // moment, and the capture follows about 300 ms after focus.
                    postDelayed({ cameraView.takePicture(PictureTransaction()) }, delayAfterFocusCompleteMs)
                }
            })
            cameraView.autoFocus()
        } else {
            cameraView.takePicture(PictureTransaction())
        }
    }

    /**
     * A UI zoom level is applied as an absolute zoom value, the same as setPhysicalZoom.
     */
    override fun setUiZoomLevel(zoomLevel: Float) = setPhysicalZoom(zoomLevel)

    override fun setPhysicalZoom(zoom: Float) = cameraView.setAbsoluteZoomValue(zoom)
}
