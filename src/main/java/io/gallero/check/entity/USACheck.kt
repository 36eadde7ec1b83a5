/*
 * Wraps a GenericDocument recognized as a US check and exposes its account, auxiliary on-us and
 * transit number fields as TextFieldWrapper values. The fields are looked up by type name once, at
 * construction, and getRequiredDocumentType returns "USACheck".
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * USACheck fields specification.
 */
class USACheck(document: GenericDocument) : Check(document) {

    /**
     * <p>
     * User's account number.
     * </p>
     */
    val accountNumber: TextFieldWrapper
    /**
     * <p>
     * Auxiliary on-us field of the cheque. May be absent.
     * </p>
     */
    val auxiliaryOnUs: TextFieldWrapper?
    /**
     * <p>
     * Transit number of the bank.
     * </p>
     */
    val transitNumber: TextFieldWrapper

    /**
     * The account and transit numbers are required: if fieldByTypeName returns null for either,
     * the !! throws NullPointerException and construction fails. Only the auxiliary on-us field
     * may be missing, and in that case it stays null.
     */
    init {
        accountNumber = TextFieldWrapper(document.fieldByTypeName(USACheck.FieldNames.ACCOUNT_NUMBER)!!)
        auxiliaryOnUs = document.fieldByTypeName(USACheck.FieldNames.AUXILIARY_ON_US)?.let { TextFieldWrapper(it) }
        transitNumber = TextFieldWrapper(document.fieldByTypeName(USACheck.FieldNames.TRANSIT_NUMBER)!!)
    }

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val AUXILIARY_ON_US: String = "AuxiliaryOnUs"
        const val TRANSIT_NUMBER: String = "TransitNumber"
    }

    /**
     * Each constant prefixes the field name with the type and a dot, for example
     * "USACheck.AuxiliaryOnUs", which matches a key in ModelConstants.fieldProps.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER: String = (DOCUMENT_NORMALIZED_TYPE + ".") + FieldNames.ACCOUNT_NUMBER
        const val AUXILIARY_ON_US: String = (DOCUMENT_NORMALIZED_TYPE + ".") + FieldNames.AUXILIARY_ON_US
        const val TRANSIT_NUMBER: String = (DOCUMENT_NORMALIZED_TYPE + ".") + FieldNames.TRANSIT_NUMBER
    }

    companion object {
        const val DOCUMENT_TYPE: String = "USACheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = "USACheck"
    }

    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
}
