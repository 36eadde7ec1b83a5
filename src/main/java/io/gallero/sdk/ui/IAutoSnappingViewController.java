package io.gallero.sdk.ui;

/**
 * Controls a scanner view's camera, its frame processing and its auto-snapping.
 * Java, because callers use both the accessor and the property form
 * ({@code setFrameProcessingEnabled(...)}, {@code isFrameProcessingEnabled = ...}).
 */
public interface IAutoSnappingViewController {

    /**
     * Kotlin sees this get/set pair as the property autoSnappingEnabled.
     */
    boolean getAutoSnappingEnabled();

    void setAutoSnappingEnabled(boolean enabled);

    /** Auto-snapping speed in the range [0, 1]; 1 snaps without a pause. */
    void setAutoSnappingSensitivity(float sensitivity);

    /**
     * Kotlin sees this is/set pair as the property isFrameProcessingEnabled.
     */
    boolean isFrameProcessingEnabled();

    void setFrameProcessingEnabled(boolean enabled);

    void onResume();

    void onPause();

    void startPreview();

    void stopPreview();

    void closeCamera();

    void useFlash(boolean flash);

    void takePicture(boolean acquireFocus);

    void restartPreview();

    void continuousFocus();
}
