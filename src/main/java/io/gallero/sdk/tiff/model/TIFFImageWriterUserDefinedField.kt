/*
 * Describes one custom TIFF tag that carries exactly one value of integer, double or string type.
 * Each private constructor sets its own value, leaves the other two null and records the matching
 * fieldType, so fieldType tells which nullable value to read. Instances come only from the
 * companion factories, where Kotlin overload resolution picks the constructor by the value's
 * static type.
 */
package io.gallero.sdk.tiff.model

class TIFFImageWriterUserDefinedField {

    /**
     * For any instance, exactly one of these three is non-null, namely the one named by fieldType.
     */
    val intValue: Int?
    val doubleValue: Double?
    val stringValue: String?

    val fieldType: TIFFImageWriterUserDefinedFieldType
    val fieldName: String
    val fieldTag: Int

    private constructor(intValue: Int, fieldName: String, fieldTag: Int) {
        this.intValue = intValue
        this.doubleValue = null
        this.stringValue = null
        this.fieldType = TIFFImageWriterUserDefinedFieldType.NumericInteger
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    private constructor(doubleValue: Double, fieldName: String, fieldTag: Int) {
        this.intValue = null
        this.doubleValue = doubleValue
        this.stringValue = null
        this.fieldType = TIFFImageWriterUserDefinedFieldType.NumericDouble
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    private constructor(stringValue: String, fieldName: String, fieldTag: Int) {
        this.intValue = null
        this.doubleValue = null
        this.stringValue = stringValue
        this.fieldType = TIFFImageWriterUserDefinedFieldType.String
        this.fieldName = fieldName
        this.fieldTag = fieldTag
    }

    companion object {

        @JvmStatic
        fun fieldWithStringValue(value: String, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField {
            return TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
        }

        @JvmStatic
        fun fieldWithIntValue(value: Int, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField {
            // The Int argument selects the integer constructor. For example,
            // fieldWithIntValue(300, name, tag) yields intValue 300, with doubleValue and
            // stringValue null.
            return TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
        }

        @JvmStatic
        fun fieldWithDoubleValue(value: Double, fieldName: String, fieldTag: Int): TIFFImageWriterUserDefinedField {
            return TIFFImageWriterUserDefinedField(value, fieldName, fieldTag)
        }
    }
}
