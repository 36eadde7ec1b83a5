package io.gallero.genericdocument.entity

/**
 * Field with validated OCR value.
 */
public class ValidatedTextFieldWrapper internal constructor(field: Field) : TextFieldWrapper(field) {

    /** Flag indicating whether recognized value has been successfully validated. */
    public val isValid: Boolean = field.validationStatus!! == ValidationStatus.Valid
}
