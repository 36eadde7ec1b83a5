package io.gallero.sap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the license status of the SDK and answers the feature checks.
 * <p>
 * Verifying a license key is the work of the SDK's native library, which this build does not
 * have, so no key can be validated here: without a key the status is
 * {@link Status#StatusFailureNotSet}, and any key is reported as {@link Status#StatusFailureCorrupted}.
 */
public class SapManager {

    /**
     * Starts as not set, so every feature check fails until a license state changes it.
     */
    @NonNull
    private SdkLicenseInfo licenseInfo = message(Status.StatusFailureNotSet);

    @Nullable
    private IGalleroSDKLicenseErrorHandler licenceErrorHandler;

    /**
     * Installs the license key; null or empty when none is set.
     */
    public void install(@NonNull Context context, @Nullable String license) {
        // An empty key counts like null: "" gives StatusFailureNotSet and any other text
        // StatusFailureCorrupted.
        licenseInfo = message(license == null || license.isEmpty()
                ? Status.StatusFailureNotSet
                : Status.StatusFailureCorrupted);
    }

    public void setLicenceErrorHandler(@Nullable IGalleroSDKLicenseErrorHandler licenceErrorHandler) {
        this.licenceErrorHandler = licenceErrorHandler;
    }

    @NonNull
    public SdkLicenseInfo getLicenseStatus() {
        return licenseInfo;
    }

    /**
     * @return whether the license allows the feature; a failure is reported to the license error
     * handler.
     */
    public boolean checkLicenseStatus(@NonNull SdkFeature feature) {
        boolean valid = checkLicenseStatusSilently(feature);
        // Without a handler a failed check only returns false.
        if (!valid && licenceErrorHandler != null) {
            // Read again so the handler gets the same status that made the check fail.
            SdkLicenseInfo info = getLicenseStatus();
            licenceErrorHandler.handleLicenceStatusError(info.getStatus(), feature, info.getLicenseStatusMessage());
        }
        return valid;
    }

    /**
     * @return whether the license allows the feature, reporting nothing.
     */
    public boolean checkLicenseStatusSilently(@NonNull SdkFeature feature) {
        // The feature is not consulted: every feature gets the same answer from the overall
        // status.
        return getLicenseStatus().isValid();
    }

    private static SdkLicenseInfo message(Status status) {
        // Any status other than StatusFailureNotSet gets the unverified-key message.
        return new SdkLicenseInfo(status, status == Status.StatusFailureNotSet
                ? "No license key is set. The SDK runs in its limited mode."
                : "The license key could not be verified. The SDK runs in its limited mode.");
    }
}
