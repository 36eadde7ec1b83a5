/*
 * Wraps a DePassport generic document, reading sixteen fields by name into typed properties plus
 * the nested MRZ child document, all during construction. Text fields go through
 * TextFieldWrapperFactory, the three dates through ValidatedTextFieldWrapper, and photo and
 * signature through FieldWrapper. Those five fields and the MRZ child sit behind `!!`, so if any
 * of them is missing, the constructor throws. Only maiden name is read with a safe call and may be
 * null. Field keys live in FieldNames and their type-prefixed forms in NormalizedFieldNames, and
 * the required type is reported through getRequiredDocumentType.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.TextFieldWrapperFactory

class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Declaration order is construction order, so a missing BirthDate throws at this first
     * property before any other field is looked up.
     */
    val birthDate: ValidatedTextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE).let { field -> ValidatedTextFieldWrapper(field!!) }
    /**
     * The same field object is passed twice to wrapTextField. How a missing field is handled is
     * decided inside the factory, not here.
     */
    val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val countryCode: TextFieldWrapper = document.fieldByTypeName(FieldNames.COUNTRY_CODE).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val expiryDate: ValidatedTextFieldWrapper = document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { field -> ValidatedTextFieldWrapper(field!!) }
    val gender: TextFieldWrapper = document.fieldByTypeName(FieldNames.GENDER).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    /**
     * Issue date is the third validated date, next to the birth and expiry dates, and it also
     * throws through `!!` when absent.
     */
    val issueDate: ValidatedTextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUE_DATE).let { field -> ValidatedTextFieldWrapper(field!!) }
    val issuingAuthority: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    /**
     * This is null when the document has no MaidenName field. Otherwise the field is wrapped
     * directly with TextFieldWrapper, bypassing the factory.
     */
    val maidenName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MAIDEN_NAME)?.let { field -> TextFieldWrapper(field) }
    val nationality: TextFieldWrapper = document.fieldByTypeName(FieldNames.NATIONALITY).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val passportType: TextFieldWrapper = document.fieldByTypeName(FieldNames.PASSPORT_TYPE).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    /**
     * Photo and signature both use FieldWrapper, and `!!` fails construction when either one is
     * absent.
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { field -> FieldWrapper(field!!) }
    /**
     * rawMRZ is a text field on the passport document itself, separate from the mrz child document
     * read below.
     */
    val rawMRZ: TextFieldWrapper = document.fieldByTypeName(FieldNames.RAW_MRZ).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).let { field -> FieldWrapper(field!!) }
    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }

    /**
     * This is read after every field, so a missing MRZ child is only noticed once all field
     * lookups have succeeded, and then `!!` throws.
     */
    val mrz: MRZ = document.childByDocumentType("MRZ").let { doc -> MRZ(doc!!) }

    /**
     * Sixteen lookup keys, one for each field property above and passed to fieldByTypeName.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val COUNTRY_CODE: String = "CountryCode"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val ISSUE_DATE: String = "IssueDate"
        const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        const val MAIDEN_NAME: String = "MaidenName"
        const val NATIONALITY: String = "Nationality"
        const val PASSPORT_TYPE: String = "PassportType"
        const val PHOTO: String = "Photo"
        const val RAW_MRZ: String = "RawMRZ"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * For example, COUNTRY_CODE is "DePassport.CountryCode". Each entry is a compile-time constant
     * built from the companion's DOCUMENT_NORMALIZED_TYPE.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val BIRTHPLACE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTHPLACE}"
        const val COUNTRY_CODE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COUNTRY_CODE}"
        const val EXPIRY_DATE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXPIRY_DATE}"
        const val GENDER: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ID: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val ISSUE_DATE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUE_DATE}"
        const val ISSUING_AUTHORITY: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUING_AUTHORITY}"
        const val MAIDEN_NAME: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.MAIDEN_NAME}"
        const val NATIONALITY: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.NATIONALITY}"
        const val PASSPORT_TYPE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PASSPORT_TYPE}"
        const val PHOTO: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PHOTO}"
        const val RAW_MRZ: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.RAW_MRZ}"
        const val SIGNATURE: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SIGNATURE}"
        const val SURNAME: String = "${DePassport.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SURNAME}"
    }

    /**
     * Type and normalized type share the value "DePassport", but they are separate constants, so
     * changing one does not change the other.
     */
    companion object {
        const val DOCUMENT_TYPE: String = "DePassport"
        const val DOCUMENT_NORMALIZED_TYPE: String = "DePassport"
    }

    /**
     * Reports DOCUMENT_TYPE as the document type this wrapper requires.
     */
    override fun getRequiredDocumentType(): String {
        return DOCUMENT_TYPE
    }
}
