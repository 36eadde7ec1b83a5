/*
 * Gives typed access to the fields of a document whose type name is "MRZ". The superclass init
 * calls getRequiredDocumentType() and throws an Error for any other type. After that, the property
 * initializers run top to bottom, and each one looks up one field by its FieldNames string and
 * wraps it. Birth date, document number, expiry date and check digits must be present or
 * construction fails. The two optional fields become null when absent, and the rest are passed to
 * TextFieldWrapperFactory as found.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.TextFieldWrapperFactory

/**
 * Generic document for MRZ fields
 */
class MRZ(document: GenericDocument): GenericDocumentWrapper(document) {
    companion object {
        /**
         * The superclass check compares this with document.type.name, and any other type name
         * makes construction throw.
         */
        const val DOCUMENT_TYPE = "MRZ"
        const val DOCUMENT_NORMALIZED_TYPE = "MRZ"
    }

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CHECK_DIGIT = "CheckDigit"
        const val DOCUMENT_NUMBER = "DocumentNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val OPTIONAL_1 = "Optional1"
        const val OPTIONAL_2 = "Optional2"
        const val SURNAME = "Surname"
        const val TRAVEL_DOC_TYPE = "TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "TravelDocTypeVariant"
    }

    /**
     * Each value is "MRZ." plus the matching FieldNames value. These strings are the MRZ keys of
     * ModelConstants.fieldProps, where every one is marked Hidden.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "MRZ.BirthDate"
        const val CHECK_DIGIT = "MRZ.CheckDigit"
        const val DOCUMENT_NUMBER = "MRZ.DocumentNumber"
        const val EXPIRY_DATE = "MRZ.ExpiryDate"
        const val GENDER = "MRZ.Gender"
        const val GIVEN_NAMES = "MRZ.GivenNames"
        const val ISSUING_AUTHORITY = "MRZ.IssuingAuthority"
        const val NATIONALITY = "MRZ.Nationality"
        const val OPTIONAL_1 = "MRZ.Optional1"
        const val OPTIONAL_2 = "MRZ.Optional2"
        const val SURNAME = "MRZ.Surname"
        const val TRAVEL_DOC_TYPE = "MRZ.TravelDocType"
        const val TRAVEL_DOC_TYPE_VARIANT = "MRZ.TravelDocTypeVariant"
    }

    /**
     * MRZ doc field "BirthDate" wrapper
     */
    val birthDate =
        ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
    /**
     * MRZ doc field "CheckDigit" wrapper
     */
    val checkDigits: List<ValidatedTextFieldWrapper> =
        document.fieldsByTypeName(FieldNames.CHECK_DIGIT)!!.map {
            // Each field found under "CheckDigit" gets its own wrapper, in order. The !! throws if
            // the lookup returns null, while an empty result gives an empty list.
            ValidatedTextFieldWrapper(it)
        }
    /**
     * MRZ doc field "DocumentNumber" wrapper
     */
    val documentNumber =
        ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.DOCUMENT_NUMBER)!!)
    /**
     * MRZ doc field "ExpiryDate" wrapper
     */
    val expiryDate =
        ValidatedTextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
    /**
     * MRZ doc field "Gender" wrapper
     */
    val gender = document.fieldByTypeName(FieldNames.GENDER).let {
        // Without ?., the field goes to the factory as both arguments whether or not it is null.
        TextFieldWrapperFactory.wrapTextField(it, it)
    }
    /**
     * MRZ doc field "GivenNames" wrapper
     */
    val givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let {
        TextFieldWrapperFactory.wrapTextField(it, it)
    }
    /**
     * MRZ doc field "IssuingAuthority" wrapper
     */
    val issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let {
        TextFieldWrapperFactory.wrapTextField(it, it)
    }
    /**
     * MRZ doc field "Nationality" wrapper
     */
    val nationality = document.fieldByTypeName(FieldNames.NATIONALITY).let {
        TextFieldWrapperFactory.wrapTextField(it, it)
    }
    /**
     * MRZ doc field "Optional1" wrapper
     */
    val optional1 = document.fieldByTypeName(FieldNames.OPTIONAL_1)?.let {
        // The ?. leaves optional1 null when no "Optional1" field exists, unlike the !! lookups
        // above, which throw.
        ValidatedTextFieldWrapper(it)
    }
    /**
     * MRZ doc field "Optional2" wrapper
     */
    val optional2 = document.fieldByTypeName(FieldNames.OPTIONAL_2)?.let {
        ValidatedTextFieldWrapper(it)
    }
    /**
     * MRZ doc field "Surname" wrapper
     */
    val surname = document.fieldByTypeName(FieldNames.SURNAME).let {
        TextFieldWrapperFactory.wrapTextField(it, it)
    }
    /**
     * MRZ doc field "TravelDocType" wrapper
     */
    val travelDocType = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE).let {
        TextFieldWrapperFactory.wrapTextField(it, it)
    }
    /**
     * MRZ doc field "TravelDocTypeVariant" wrapper
     */
    val travelDocTypeVariant = document.fieldByTypeName(FieldNames.TRAVEL_DOC_TYPE_VARIANT).let {
        TextFieldWrapperFactory.wrapTextField(it, it)
    }

    /**
     * This is called from the superclass init before this class's properties are set, so it
     * returns only the constant.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
}
