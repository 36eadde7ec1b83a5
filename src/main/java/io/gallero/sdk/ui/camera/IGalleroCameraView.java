package io.gallero.sdk.ui.camera;

import androidx.annotation.Nullable;

import io.gallero.sdk.camera.BasePictureCallback;
import io.gallero.sdk.camera.CameraModule;
import io.gallero.sdk.camera.CameraOpenCallback;
import io.gallero.sdk.camera.CameraPreviewMode;
import io.gallero.sdk.camera.CameraStateCallback;
import io.gallero.sdk.camera.CameraTakePictureCallback;
import io.gallero.sdk.camera.CaptureCallback;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.ZoomRange;

/**
 * A camera preview view: it hands preview frames to the attached {@link FrameHandler}s, takes
 * pictures for the picture callbacks and reports its state.
 * Java, because callers use both the accessor and the property form
 * ({@code isFlashEnabled}, {@code delayAfterFocusCompleteMs}).
 */
public interface IGalleroCameraView {

    /**
     * In GalleroCameraView, state callbacks hear onResume and onPause as its lifecycle starts and
     * stops.
     */
    void addCameraStateCallback(CameraStateCallback cameraStateCallback);

    void removeCameraStateCallback(CameraStateCallback cameraStateCallback);

    /** Adds a frame handler that gets every preview frame. */
    void addFrameHandler(FrameHandler frameHandler);

    void removeFrameHandler(FrameHandler frameHandler);

    /** Returns the attached frame handler of the given class, or null. */
    @Nullable
    <T extends FrameHandler> T getAttachedFrameHandler(Class<T> clazz);

    void addPictureCallback(BasePictureCallback pictureCallback);

    void removePictureCallback(BasePictureCallback pictureCallback);

    /**
     * In GalleroCameraView, take-picture callbacks are told when a picture is requested, before
     * any focusing.
     */
    void addTakePictureCallback(CameraTakePictureCallback cameraTakePictureCallback);

    void removeTakePictureCallback(CameraTakePictureCallback cameraTakePictureCallback);

    void setCameraOpenCallback(CameraOpenCallback cameraOpenCallback);

    /** Sets the callback told when an image is captured; null removes it. */
    void setCaptureCallback(@Nullable CaptureCallback captureCallback);

    void autoFocus();

    void continuousFocus();

    void setAutoFocusOnTouch(boolean autoFocusOnTouch);

    /** Delay between a completed focus and the capture, in milliseconds. */
    long getDelayAfterFocusCompleteMs();

    void setDelayAfterFocusCompleteMs(long delay);

    /**
     * An implementation may do nothing here, as GalleroCameraView does.
     */
    void lockMinFocusDistance(boolean lock);

    boolean isFlashEnabled();

    /**
     * In GalleroCameraView this switches torch mode, and does nothing where the camera lacks it.
     */
    void useFlash(boolean useFlash);

    void lockToLandscape(boolean lockPicture);

    void lockToPortrait(boolean lockPicture);

    void unlockOrientation();

    void setCameraModule(CameraModule cameraModule);

    void setPreviewMode(CameraPreviewMode mode);

    void setOpticalZoomLevel(float zoomLevel);

    void setOpticalZoomRange(ZoomRange zoomRange);

    void usePinchToZoom(boolean usePinchToZoom);

    void setShutterSound(boolean value);

    /**
     * This and the next two may be ignored; GalleroCameraView ignores all three.
     */
    void setForceMaxSnappingQuality(boolean forceMaxSnappingQuality);

    void setForceMaxSnappingSize(boolean forceMaxSnappingSize);

    void setSnappingAutoAdjustment(boolean snappingAutoAdjustment);

    void startPreview();

    void stopPreview();

    /**
     * Stops the preview, then starts it again.
     */
    void restartPreview();

    /** Takes a picture, focusing first if {@code acquireFocus}. */
    void takePicture(boolean acquireFocus);

    /**
     * Takes a picture, focusing first if {@code acquireFocus}; {@code isCapturedAutomatically} is
     * passed on to the picture callbacks.
     */
    void takePicture(boolean acquireFocus, boolean isCapturedAutomatically);
}
