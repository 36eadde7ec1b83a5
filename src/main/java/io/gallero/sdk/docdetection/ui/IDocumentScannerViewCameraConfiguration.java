package io.gallero.sdk.docdetection.ui;

import io.gallero.sdk.camera.CameraModule;
import io.gallero.sdk.camera.CameraPreviewMode;
import io.gallero.sdk.camera.ZoomRange;
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode;

/**
 * Camera settings of a document scanner view.
 * Java, because callers use the property form ({@code delayAfterFocusCompleteMs = ...}) of
 * accessors the view implements as functions.
 */
public interface IDocumentScannerViewCameraConfiguration {

    void setShutterSound(boolean enabled);

    /** Delay between a completed focus and the capture, in milliseconds. */
    void setDelayAfterFocusCompleteMs(long delayMS);

    /**
     * This getter pairs with its setter, so Kotlin sees delayAfterFocusCompleteMs as a read-write
     * property. The other settings have no getter and are called as setters.
     */
    long getDelayAfterFocusCompleteMs();

    void setCameraPreviewMode(CameraPreviewMode cameraPreviewMode);

    void setForceMaxSnappingSize(boolean forceMaxSnappingSize);

    void setCameraOrientationMode(CameraOrientationMode cameraOrientationMode);

    void setOpticalZoomLevel(float zoomFactor);

    void setOpticalZoomRange(ZoomRange zoomRange);

    void setCameraModule(CameraModule cameraModule);

    /**
     * Named as an action rather than a setter, so it is only callable as a method.
     */
    void lockMinFocusDistance(boolean lock);
}
