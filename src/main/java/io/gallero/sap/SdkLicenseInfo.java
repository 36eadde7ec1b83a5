package io.gallero.sap;

import androidx.annotation.NonNull;

/**
 * The license status and a readable message about it.
 */
public class SdkLicenseInfo {

    @NonNull
    private final Status status;

    @NonNull
    private final String licenseStatusMessage;

    public SdkLicenseInfo(@NonNull Status status, @NonNull String licenseStatusMessage) {
        this.status = status;
        this.licenseStatusMessage = licenseStatusMessage;
    }

    @NonNull
    public Status getStatus() {
        return status;
    }

    /**
     * @return true when the license allows the SDK's features (okay or trial).
     */
    public boolean isValid() {
        // Only these two count as valid; every other status, present or added, makes this false.
        return status == Status.StatusOkay || status == Status.StatusTrial;
    }

    @NonNull
    public String getLicenseStatusMessage() {
        return licenseStatusMessage;
    }
}
