package io.gallero.hicscanner.model

/**
 * How far a health insurance card recognition got; the native integer codes 0 to 2 follow this
 * order.
 */
enum class HealthInsuranceCardDetectionStatus {
    /** The card was found and its fields were recognized and validated. */
    SUCCESS,
    /** No card was found. */
    FAILED_DETECTION,
    /** A card was found, but not all of its fields passed validation. */
    INCOMPLETE_VALIDATION
}
