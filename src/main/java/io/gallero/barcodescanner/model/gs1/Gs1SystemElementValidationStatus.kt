package io.gallero.barcodescanner.model.gs1

/**
 * The result of validating one GS1 element string.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class Gs1SystemElementValidationStatus {
    Valid,
    FormatInvalid,
    /**
     * The default of Gs1DocumentField.validationStatus when no status is given.
     */
    Unknown
}
