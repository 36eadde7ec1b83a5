package io.gallero.sdk.barcode.ui;

import io.gallero.sdk.camera.CameraModule;
import io.gallero.sdk.camera.CameraPreviewMode;
import io.gallero.sdk.camera.ZoomRange;
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode;

/**
 * Camera settings of a barcode scanner view.
 * Java, because callers use the property form ({@code delayAfterFocusCompleteMs = ...}) of
 * accessors the view implements as functions.
 */
public interface IBarcodeScannerViewCameraConfiguration {

    /** Delay between a completed focus and the capture, in milliseconds. */
    void setDelayAfterFocusCompleteMs(long value);

    /**
     * Only the delay has a getter as well as a setter, so only it reads as a Kotlin property; the
     * other settings are called as functions.
     */
    long getDelayAfterFocusCompleteMs();

    void setCameraModule(CameraModule cameraModule);

    void setOpticalZoomLevel(float zoomFactor);

    void setOpticalZoomRange(ZoomRange zoomRange);

    void setShutterSound(boolean enabled);

    void lockMinFocusDistance(boolean lock);

    void setForceMaxSnappingSize(boolean enabled);

    /** Only PORTRAIT and LANDSCAPE lock the orientation. */
    void setCameraOrientationMode(CameraOrientationMode cameraOrientationMode);

    void setCameraPreviewMode(CameraPreviewMode cameraPreviewMode);
}
