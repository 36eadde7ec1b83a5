/*
 * Configures a camera for still capture and hands each saved JPEG to registered picture callbacks.
 * Size queries return the caller-set default when there is one and otherwise derive a size from
 * the camera parameters. The finder polygon and auto-capture flag are plain fields read in
 * saveImage, so they must be set before a picture is saved for callbacks to see matching values.
 * The callback set is shared across threads, and every access to it locks on the set itself.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.hardware.Camera
import com.commonsware.cwac.camera.c
import io.gallero.sdk.exceptions.camera.CameraParametersException
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils

class CameraHost(context: Context) : c(context) {

    private var defaultPreviewSize: Camera.Size? = null
    private var defaultPictureSize: Camera.Size? = null
    private var capturedAutomatically = false
    /**
     * LinkedHashSet keeps callbacks in registration order and ignores a second add of the same
     * instance.
     */
    private val pictureCallbacks: MutableSet<BasePictureCallback> = LinkedHashSet()
    private val logger: Logger = LoggerProvider.getLogger()
    private var autoFocusSoundEnabled = true
    private var shutterSoundEnabled = true
    private var shutterCallback = Camera.ShutterCallback { }
    /**
     * Empty means no finder area, in which case FinderPictureCallback skips cropping.
     */
    private var currentFinderRectF: List<PointF> = emptyList()
    var cameraModule = CameraModule.BACK
    var previewMode = CameraPreviewMode.FILL_IN

    fun findPreviewSize(displayOrientation: Int, width: Int, height: Int,
                        parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()

        // The preview aspect ratio follows the largest picture size, e.g. 4000x3000 gives 1.333,
        // and that ratio plus the supported preview sizes go to
        // Utils.getLargestSizeWithAspectRatioMatch.
        val largestPictureSize = Utils.getLargestPictureSize(parameters)
        val pictureAspectRatio = largestPictureSize.width.toDouble() / largestPictureSize.height


        val supportedPreviewSizes = parameters.supportedPreviewSizes
        // A missing or empty list is raised as CameraParametersException instead of being passed
        // on to size matching.
        if (supportedPreviewSizes == null || supportedPreviewSizes.isEmpty()) {
            throw CameraParametersException(
                    "Could not get a list of camera preview sizes. " +
                            "Camera parameters are invalid.")
        }

        return Utils.getLargestSizeWithAspectRatioMatch(supportedPreviewSizes, pictureAspectRatio)
    }

    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            pictureCallbacks.add(pictureCallback)
        }
    }

    override fun adjustPreviewParameters(parameters: Camera.Parameters): Camera.Parameters {
        logger.logMethod()
        super.adjustPreviewParameters(parameters)
        // Preview frames are delivered as NV21
        parameters.previewFormat = ImageFormat.NV21
        return parameters
    }

    override fun getPictureSize(xact: PictureTransaction?, parameters: Camera.Parameters): Camera.Size {
        logger.logMethod()
        // A non-null default picture size wins even if these parameters do not list it; null falls
        // back to the largest picture size.
        return defaultPictureSize ?: Utils.getLargestPictureSize(parameters)
    }


    override fun getPreviewSize(displayOrientation: Int, width: Int, height: Int,
                                parameters: Camera.Parameters): Camera.Size {

        logger.logMethod()

        // Same precedence as getPictureSize: a set default preview size skips the aspect-ratio
        // search entirely.
        return defaultPreviewSize ?: findPreviewSize(displayOrientation, width, height, parameters)
    }

    override fun getRecordingHint(): com.commonsware.cwac.camera.CameraHost.RecordingHint? {
        return com.commonsware.cwac.camera.CameraHost.RecordingHint.STILL_ONLY
    }

    override fun getShutterCallback(): Camera.ShutterCallback {
        return shutterCallback
    }

    override fun onAutoFocus(success: Boolean, camera: Camera) {
        // With the sound disabled the superclass handler is not called at all.
        if (autoFocusSoundEnabled) super.onAutoFocus(success, camera)
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            pictureCallbacks.remove(pictureCallback)
        }
    }

    override fun saveImage(xact: PictureTransaction, image: ByteArray, imageOrientation: Int) {
        logger.logMethod()
        synchronized(pictureCallbacks) {
            // Callbacks run while the lock is held, so one that adds or removes callbacks on this
            // thread changes the set mid-iteration and the iterator throws
            // ConcurrentModificationException; other threads block until all callbacks return.
            for (callback in pictureCallbacks) {
                callback.onPictureTakenInternal(image, imageOrientation, currentFinderRectF, capturedAutomatically)
            }
        }
    }

    fun setAutoFocusSound(autoFocusSoundEnabled: Boolean) {
        this.autoFocusSoundEnabled = autoFocusSoundEnabled
    }

    fun setCurrentFinderRectF(currentFinderRectF: List<PointF>) {
        this.currentFinderRectF = currentFinderRectF
    }

    fun setDefaultPictureSize(defaultPictureSize: Camera.Size?) {
        this.defaultPictureSize = defaultPictureSize
    }

    fun setDefaultPreviewSize(defaultPreviewSize: Camera.Size?) {
        this.defaultPreviewSize = defaultPreviewSize
    }

    fun setIsCapturedAutomatically(isCapturedAutomatically: Boolean) {
        this.capturedAutomatically = isCapturedAutomatically
    }

    fun setShutterCallback(shutterCallback: Camera.ShutterCallback) {
        this.shutterCallback = shutterCallback
    }

    fun setShutterSound(shutterSoundEnabled: Boolean) {
        this.shutterSoundEnabled = shutterSoundEnabled
    }

    override fun useFrontFacingCamera(): Boolean {
        // Both front variants select the front camera; mirroring is not decided here.
        return when (cameraModule) {
            CameraModule.BACK -> false
            CameraModule.FRONT, CameraModule.FRONT_MIRRORED -> true
        }
    }


    override fun useFullBleedPreview(): Boolean {
        // FILL_IN asks for a full-bleed preview and FIT_IN does not.
        return when (previewMode) {
            CameraPreviewMode.FIT_IN -> false
            CameraPreviewMode.FILL_IN -> true
        }
    }
}
