/*
 * Wraps a DeDriverLicenseFront document node as typed properties for its eleven fields. FieldNames
 * holds the lookup names, and NormalizedFieldNames derives dotted paths from them at compile time.
 * The constructor fetches every field from the node in declaration order. The three dates, photo
 * and signature are required and throw NullPointerException when absent, while the six remaining
 * text fields are handed to TextFieldWrapperFactory even when missing.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.TextFieldWrapperFactory

class DeDriverLicenseFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    object FieldNames {
        const val BIRTHPLACE = "Birthplace"
        const val BIRTH_DATE = "BirthDate"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val LICENSE_CATEGORIES = "LicenseCategories"
        const val PHOTO = "Photo"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    object NormalizedFieldNames {
        /**
         * Built by const concatenation with the companion's DOCUMENT_NORMALIZED_TYPE, so
         * BIRTHPLACE becomes DeDriverLicenseFront.Birthplace; renaming an entry in FieldNames
         * renames its path too.
         */
        const val BIRTHPLACE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTHPLACE
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE
        const val EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES
        const val ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ID
        const val ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUE_DATE
        const val ISSUING_AUTHORITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_AUTHORITY
        const val LICENSE_CATEGORIES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LICENSE_CATEGORIES
        const val PHOTO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHOTO
        const val SIGNATURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SIGNATURE
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME
    }


    companion object {
        const val DOCUMENT_TYPE = "DeDriverLicenseFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeDriverLicenseFront"
    }


    /**
     * Dates get ValidatedTextFieldWrapper and !!, so a node lacking BirthDate, ExpiryDate or
     * IssueDate fails construction before any later property is read.
     */
    val birthDate: ValidatedTextFieldWrapper = ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
    /**
     * Text fields go through the factory with the possibly null field passed twice, so no
     * exception is raised here when one is missing.
     */
    val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    val expiryDate: ValidatedTextFieldWrapper = ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    val issueDate: ValidatedTextFieldWrapper = ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUE_DATE)!!)
    val issuingAuthority: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    val licenseCategories: TextFieldWrapper = document.fieldByTypeName(FieldNames.LICENSE_CATEGORIES).let { TextFieldWrapperFactory.wrapTextField(it, it) }
    /**
     * Photo and signature are wrapped as plain FieldWrapper rather than as text, and they are
     * required like the dates.
     */
    val photo: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)
    val signature: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.SIGNATURE)!!)
    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let { TextFieldWrapperFactory.wrapTextField(it, it) }

    /**
     * Returns DeDriverLicenseFront, the same value as the normalized type.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
}
