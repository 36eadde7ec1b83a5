/*
 * Presents a camera view as a FrameLayout by forwarding each IGalleroCameraView call to whatever
 * view is held in galleroCameraView. Most forwarding methods first call checkCameraView, so they
 * throw while no view is set. getAttachedFrameHandler, getDelayAfterFocusCompleteMs and
 * setDelayAfterFocusCompleteMs skip that check and fall back to null, 0 or no action instead.
 * Camera start and stop do not go through the held view. onResume and onPause drive
 * customCameraLifecycleOwner, and a view must be set before either is called.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * Abstract FrameLayout that forwards every IGalleroCameraView call to the view held in
 * galleroCameraView, which has to be assigned before any forwarded call.
 */
abstract class GalleroCameraWrapper(context: Context, val attrs: AttributeSet) : FrameLayout(context, attrs),
    IGalleroCameraView {
    /**
     * Created once per wrapper and used only by onResume and onPause in this class; internal, so
     * other code in the same module can reach it too.
     */
    internal val customCameraLifecycleOwner: CustomCameraLifecycleOwner = CustomCameraLifecycleOwner()

    /**
     * Read again on every call, so assigning another view redirects later calls. The wrapper keeps
     * no copy of callbacks, handlers or settings, so anything registered on an earlier view is not
     * carried over to a new one.
     */
    var galleroCameraView: IGalleroCameraView? = null

    /**
     * Throws IllegalStateException while galleroCameraView is null, so a forwarding method fails
     * at once instead of silently doing nothing.
     */
    fun checkCameraView() {
        // The elvis right side runs only when the property is null; the non-null value itself is
        // discarded.
        galleroCameraView ?: throw IllegalStateException("CameraView is not set")
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        checkCameraView()
        // The safe call is still needed after the check because galleroCameraView is a mutable
        // property, which Kotlin cannot smart-cast to non-null.
        galleroCameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        checkCameraView()
        galleroCameraView?.addFrameHandler(frameHandler)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        checkCameraView()
        galleroCameraView?.addPictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        checkCameraView()
        galleroCameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    override fun autoFocus() {
        checkCameraView()
        galleroCameraView?.autoFocus()
    }

    override fun continuousFocus() {
        checkCameraView()
        galleroCameraView?.continuousFocus()
    }

    /**
     * No check here: with no view set this returns null, the same result as a view that has no
     * handler of that class attached.
     */
    override fun <T : FrameHandler?> getAttachedFrameHandler(clazz: Class<T>): T? =
        galleroCameraView?.getAttachedFrameHandler(clazz)

    /**
     * Property syntax on the view maps to its getter; returns 0 rather than throwing when no view
     * is set.
     */
    override fun getDelayAfterFocusCompleteMs(): Long = galleroCameraView?.delayAfterFocusCompleteMs ?: 0L

    override fun isFlashEnabled(): Boolean {
        checkCameraView()
        // The false fallback is reached only if the view is cleared between the check and this
        // read.
        return galleroCameraView?.isFlashEnabled ?: false
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        checkCameraView()
        galleroCameraView?.lockMinFocusDistance(lock)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        checkCameraView()
        galleroCameraView?.lockToLandscape(lockPicture)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        checkCameraView()
        galleroCameraView?.lockToPortrait(lockPicture)
    }

    /**
     * Throws before stopping anything when no view is set, matching onResume.
     */
    fun onPause() {
        checkCameraView()
        customCameraLifecycleOwner.stopCamera()
    }

    /**
     * Starts the camera through customCameraLifecycleOwner, not galleroCameraView, yet still
     * throws if no view is set.
     */
    fun onResume() {
        checkCameraView()
        customCameraLifecycleOwner.startCamera()
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        checkCameraView()
        galleroCameraView?.removeCameraStateCallback(cameraStateCallback)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        checkCameraView()
        galleroCameraView?.removeFrameHandler(frameHandler)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        checkCameraView()
        galleroCameraView?.removePictureCallback(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        checkCameraView()
        galleroCameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    override fun restartPreview() {
        checkCameraView()
        galleroCameraView?.restartPreview()
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        checkCameraView()
        galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        checkCameraView()
        galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        checkCameraView()
        galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    /**
     * A null callback is passed through unchanged to the view.
     */
    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        checkCameraView()
        galleroCameraView?.setCaptureCallback(captureCallback)
    }

    override fun setDelayAfterFocusCompleteMs(delay: Long) {
        // Without a check, a delay set while no view is held is dropped and not applied to a view
        // assigned later.
        galleroCameraView?.delayAfterFocusCompleteMs = delay
    }

    override fun setForceMaxSnappingQuality(forceMaxSnappingQuality: Boolean) {
        checkCameraView()
        galleroCameraView?.setForceMaxSnappingQuality(forceMaxSnappingQuality)
    }

    override fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) {
        checkCameraView()
        galleroCameraView?.setForceMaxSnappingSize(forceMaxSnappingSize)
    }

    override fun setOpticalZoomLevel(zoomLevel: Float) {
        checkCameraView()
        galleroCameraView?.setOpticalZoomLevel(zoomLevel)
    }

    override fun setOpticalZoomRange(zoomRange: ZoomRange) {
        checkCameraView()
        galleroCameraView?.setOpticalZoomRange(zoomRange)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        checkCameraView()
        galleroCameraView?.setPreviewMode(mode)
    }

    override fun setShutterSound(value: Boolean) {
        checkCameraView()
        galleroCameraView?.setShutterSound(value)
    }

    override fun setSnappingAutoAdjustment(snappingAutoAdjustment: Boolean) {
        checkCameraView()
        galleroCameraView?.setSnappingAutoAdjustment(snappingAutoAdjustment)
    }

    override fun startPreview() {
        checkCameraView()
        galleroCameraView?.startPreview()
    }

    override fun stopPreview() {
        checkCameraView()
        galleroCameraView?.stopPreview()
    }

    /**
     * Forwards to the view's one-argument overload rather than the two-argument one, so the view
     * decides how an automatic capture is treated here.
     */
    override fun takePicture(acquireFocus: Boolean) {
        checkCameraView()
        galleroCameraView?.takePicture(acquireFocus)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        checkCameraView()
        galleroCameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }

    override fun unlockOrientation() {
        checkCameraView()
        galleroCameraView?.unlockOrientation()
    }

    override fun useFlash(useFlash: Boolean) {
        checkCameraView()
        galleroCameraView?.useFlash(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        checkCameraView()
        galleroCameraView?.usePinchToZoom(usePinchToZoom)
    }
}
