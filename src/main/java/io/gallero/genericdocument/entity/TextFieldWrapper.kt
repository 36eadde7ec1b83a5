package io.gallero.genericdocument.entity

/**
 * Field with raw OCR value.
 */
public open class TextFieldWrapper internal constructor(field: Field) : FieldWrapper(field) {

    /** OCR result of the field. */
    public val value: OcrResult = field.value!!
}
