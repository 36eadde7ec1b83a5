package io.gallero.sdk.licenseplate;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Scans license plates on camera frames, voting over several frames. Java, so that Kotlin callers
 * can use both the property form (scanStrategy = ...) and the setter form
 * (setShouldProvideCroppedImage(...)) of its settings.
 */
public interface LicensePlateScanner {

    /**
     * How many accumulated frames must agree before a result is reported.
     */
    int getMinimumNumberOfRequiredFramesWithEqualScanResult();

    void setMinimumNumberOfRequiredFramesWithEqualScanResult(int numberOfFrames);

    /**
     * How many recent frames are kept for the vote.
     */
    int getMaximumNumberOfAccumulatedFrames();

    void setMaximumNumberOfAccumulatedFrames(int numberOfFrames);

    /**
     * Whether results carry the cropped plate image.
     */
    boolean getShouldProvideCroppedImage();

    void setShouldProvideCroppedImage(boolean shouldProvideCroppedImage);

    LicensePlateScanStrategy getScanStrategy();

    void setScanStrategy(LicensePlateScanStrategy scanStrategy);

    /**
     * @param finderRect the area of the frame to scan, or null for the whole frame
     * @return null if no plate is reported for this frame
     */
    @Nullable
    LicensePlateScanResult scanNv21(byte[] nv21, int width, int height, int orientation, @Nullable Rect finderRect);

    /**
     * Drops the frames accumulated so far.
     */
    void cleanRecognitionQueue();
}
