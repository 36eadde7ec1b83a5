package io.gallero.sap;

/**
 * Status of the SDK license.
 */
public enum Status {
    /**
     * isValid accepts only the first two; any added status counts as a failure.
     */
    StatusOkay,
    StatusTrial,
    StatusFailureNotSet,
    StatusFailureCorrupted,
    StatusFailureWrongOS,
    StatusFailureAppIDMismatch,
    StatusFailureExpired
}
