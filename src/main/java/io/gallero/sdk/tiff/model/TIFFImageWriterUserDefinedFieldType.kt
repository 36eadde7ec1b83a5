/*
 * Lists the kinds of value a user-defined field can hold, each with a numeric id.
 */
package io.gallero.sdk.tiff.model

enum class TIFFImageWriterUserDefinedFieldType(val id: Int) {

    NumericInteger(0),

    NumericDouble(1),

    String(2)
}
