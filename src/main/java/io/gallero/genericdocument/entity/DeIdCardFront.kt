/*
 * Wraps a DeIdCardFront generic document and reads eleven fields by name into typed properties as
 * the object is built. Dates go through ValidatedTextFieldWrapper, and photo and signature go
 * through the plain FieldWrapper, each after a `!!`, so if any of those four fields is missing,
 * construction throws. Maiden name is read with a safe call, so a missing field gives null rather
 * than a wrapper. Unlike DeIdCardBack and DePassport, no MRZ child document is read.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.TextFieldWrapperFactory

class DeIdCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Birth date must exist, because `!!` throws a NullPointerException when fieldByTypeName finds
     * no BirthDate field. Since properties initialize top to bottom, none after it are built.
     */
    val birthDate: ValidatedTextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE).let { field -> ValidatedTextFieldWrapper(field!!) }
    val birthplace: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTHPLACE).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val expiryDate: ValidatedTextFieldWrapper = document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { field -> ValidatedTextFieldWrapper(field!!) }
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    /**
     * When no MaidenName field exists, the property is null. When one is found, it is wrapped
     * directly with TextFieldWrapper rather than through the factory, so callers must null-check
     * it.
     */
    val maidenName: TextFieldWrapper? = document.fieldByTypeName(FieldNames.MAIDEN_NAME)?.let { field -> TextFieldWrapper(field) }
    val nationality: TextFieldWrapper = document.fieldByTypeName(FieldNames.NATIONALITY).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    val pin: TextFieldWrapper = document.fieldByTypeName(FieldNames.PIN).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }
    /**
     * Photo holds a FieldWrapper, not a text wrapper, and `!!` makes a missing Photo field fail
     * construction.
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { field -> FieldWrapper(field!!) }
    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).let { field -> FieldWrapper(field!!) }
    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let { field -> TextFieldWrapperFactory.wrapTextField(field, field) }

    /**
     * These are the keys handed to fieldByTypeName, one for each property above. ID and PIN are
     * written in capitals, unlike the others.
     */
    object FieldNames {
        const val BIRTH_DATE: String = "BirthDate"
        const val BIRTHPLACE: String = "Birthplace"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val MAIDEN_NAME: String = "MaidenName"
        const val NATIONALITY: String = "Nationality"
        const val PHOTO: String = "Photo"
        const val PIN: String = "PIN"
        const val SIGNATURE: String = "Signature"
        const val SURNAME: String = "Surname"
    }

    /**
     * Qualified names are built as type, dot, field. For example, PIN gives "DeIdCardFront.PIN".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val BIRTHPLACE: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTHPLACE}"
        const val EXPIRY_DATE: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXPIRY_DATE}"
        const val GIVEN_NAMES: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ID: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val MAIDEN_NAME: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.MAIDEN_NAME}"
        const val NATIONALITY: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.NATIONALITY}"
        const val PHOTO: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PHOTO}"
        const val PIN: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PIN}"
        const val SIGNATURE: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SIGNATURE}"
        const val SURNAME: String = "${DeIdCardFront.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SURNAME}"
    }

    /**
     * Both type strings share the value "DeIdCardFront". DOCUMENT_TYPE is returned as the required
     * type, and DOCUMENT_NORMALIZED_TYPE prefixes the normalized names.
     */
    companion object {
        const val DOCUMENT_TYPE: String = "DeIdCardFront"
        const val DOCUMENT_NORMALIZED_TYPE: String = "DeIdCardFront"
    }

    /**
     * Reports DOCUMENT_TYPE as the document type this wrapper requires.
     */
    override fun getRequiredDocumentType(): String {
        return DOCUMENT_TYPE
    }
}
