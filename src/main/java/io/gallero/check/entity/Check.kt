/*
 * Base wrapper that the country check classes extend, reading the fields they share: RawString is
 * required and FontType is optional.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

open class Check(document: GenericDocument) : GenericDocumentWrapper(document) {

    val fontType: TextFieldWrapper?
    val rawString: TextFieldWrapper

    init {
        fontType = document.fieldByTypeName("FontType")?.let { TextFieldWrapper(it) }
        // A missing RawString field makes the !! throw NullPointerException, so every subclass
        // constructor fails the same way.
        rawString = TextFieldWrapper(document.fieldByTypeName("RawString")!!)
    }

    companion object

    object FieldNames {
        const val FONT_TYPE: String = "FontType"
        const val RAW_STRING: String = "RawString"
    }

    object NormalizedFieldNames {
        const val FONT_TYPE: String = "Check.FontType"
        const val RAW_STRING: String = "Check.RawString"
    }
}
