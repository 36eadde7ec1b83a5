package io.gallero.sap;

/**
 * Receives the license failures that {@link SapManager#checkLicenseStatus(SdkFeature)} reports.
 */
public interface IGalleroSDKLicenseErrorHandler {

    /**
     * Called only for failed checks; statusMessage is the license info's message for status.
     */
    void handleLicenceStatusError(Status status, SdkFeature feature, String statusMessage);
}
