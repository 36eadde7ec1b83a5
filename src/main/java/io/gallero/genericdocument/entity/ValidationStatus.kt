package io.gallero.genericdocument.entity

/**
 * OCR validation status.
 */
public enum class ValidationStatus {
    /**
     * Validation was applied, and validation check failed.
     */
    Invalid,

    /**
     * Validation was applied, and validation check succeeded.
     */
    Valid
}
