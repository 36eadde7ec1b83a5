package io.gallero.check.model

/**
 * Possible statuses for check recognition process.
 */
enum class CheckRecognizerStatus {
    /**
     * Successful recognition result.
     * Result fields passed validation.
     */
    SUCCESS,
    /**
     * Successful recognition result.
     * Result fields did not pass validation.
     */
    VALIDATION_FAILED,
    /**
     * Failed recognition result.
     */
    FAIL
}
