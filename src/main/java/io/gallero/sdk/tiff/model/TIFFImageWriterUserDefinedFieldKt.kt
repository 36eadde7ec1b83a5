/*
 * Copies the name, the tag, the converted type and all three nullable values into the native
 * field, so the two unused values arrive as null.
 */
package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterUserDefinedField

fun TIFFImageWriterUserDefinedField.toNative(): TIFFWriterUserDefinedField {
    return TIFFWriterUserDefinedField(fieldName,
            fieldTag,
            fieldType.toNative(),
            intValue,
            doubleValue,
            stringValue
    )
}
