/*
 * Wraps a generic document of type DeIdCardBack and turns each of its fields into a typed
 * property, looked up by the plain names in FieldNames while the object is built. Properties are
 * filled in declaration order, so a missing field behind a `!!` stops construction with a
 * NullPointerException before later properties run. The nested MRZ child document is wrapped as
 * well. The normalized names put the document type in front of each field name.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.TextFieldWrapperFactory

class DeIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Text fields are handed to TextFieldWrapperFactory.wrapTextField with the same looked-up
     * field as both arguments, and the result is typed as non-null.
     */
    val address: TextFieldWrapper = document.fieldByTypeName(FieldNames.ADDRESS).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val eyeColor: TextFieldWrapper = document.fieldByTypeName(FieldNames.EYE_COLOR).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val height: TextFieldWrapper = document.fieldByTypeName(FieldNames.HEIGHT).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    /**
     * The issue date uses ValidatedTextFieldWrapper behind `!!`, so a document without an
     * IssueDate field throws here.
     */
    val issueDate: ValidatedTextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUE_DATE).let { field -> ValidatedTextFieldWrapper(field!!) }
    val issuingAuthority: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val pseudonym: TextFieldWrapper = document.fieldByTypeName(FieldNames.PSEUDONYM).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val rawMRZ: TextFieldWrapper = document.fieldByTypeName(FieldNames.RAW_MRZ).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }

    /**
     * Looks up the child document whose type is the literal "MRZ". If there is none, `!!` throws
     * and no DeIdCardBack is created.
     */
    val mrz: MRZ = document.childByDocumentType("MRZ").let { doc -> MRZ(doc!!) }

    /**
     * These strings are the keys handed to fieldByTypeName, so changing a value changes which
     * field a property reads.
     */
    object FieldNames {
        const val ADDRESS: String = "Address"
        const val EYE_COLOR: String = "EyeColor"
        const val HEIGHT: String = "Height"
        const val ISSUE_DATE: String = "IssueDate"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val PSEUDONYM: String = "Pseudonym"
        const val RAW_MRZ: String = "RawMRZ"
    }

    /**
     * Each name is the normalized type, a dot, then the field name. For example, ADDRESS becomes
     * "DeIdCardBack.Address", fixed at compile time because every part is const.
     */
    object NormalizedFieldNames {
        const val ADDRESS: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ADDRESS}"
        const val EYE_COLOR: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EYE_COLOR}"
        const val HEIGHT: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.HEIGHT}"
        const val ISSUE_DATE: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUE_DATE}"
        const val ISSUING_AUTHORITY: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUING_AUTHORITY}"
        const val PSEUDONYM: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PSEUDONYM}"
        const val RAW_MRZ: String = "${DeIdCardBack.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.RAW_MRZ}"
    }

    /**
     * Both strings are equal here. DOCUMENT_TYPE is the one returned as the required type, and
     * DOCUMENT_NORMALIZED_TYPE feeds only NormalizedFieldNames.
     */
    companion object {
        const val DOCUMENT_TYPE: String = "DeIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE: String = "DeIdCardBack"
    }

    /**
     * Overrides the base class hook and reports DOCUMENT_TYPE as the type this wrapper requires.
     */
    override fun getRequiredDocumentType(): String {
        return DOCUMENT_TYPE
    }
}
