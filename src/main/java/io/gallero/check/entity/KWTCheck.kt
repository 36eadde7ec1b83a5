package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * KWTCheck fields specification.
 */
class KWTCheck(document: GenericDocument) : Check(document) {

    /**
     * <p>
     * Account number of the cheque.
     * </p>
     */
    val accountNumber: TextFieldWrapper
    /**
     * <p>
     * Serial number of the cheque.
     * </p>
     */
    val chequeNumber: TextFieldWrapper
    /**
     * <p>
     * Sorting code of the bank and account the cheque is drawn on.
     * </p>
     */
    val sortCode: TextFieldWrapper

    /**
     * Each required field is looked up with !!, so a document missing AccountNumber, ChequeNumber
     * or SortCode throws NullPointerException during construction instead of yielding a partial
     * check.
     */
    init {
        accountNumber = TextFieldWrapper(document.fieldByTypeName(KWTCheck.FieldNames.ACCOUNT_NUMBER)!!)
        chequeNumber = TextFieldWrapper(document.fieldByTypeName(KWTCheck.FieldNames.CHEQUE_NUMBER)!!)
        sortCode = TextFieldWrapper(document.fieldByTypeName(KWTCheck.FieldNames.SORT_CODE)!!)
    }

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val CHEQUE_NUMBER: String = "ChequeNumber"
        const val SORT_CODE: String = "SortCode"
    }

    object NormalizedFieldNames {
        /**
         * Built at compile time from the normalized type and the field name, e.g. "KWTCheck" + "."
         * + "SortCode" gives "KWTCheck.SortCode", matching the key used in
         * ModelConstants.fieldProps.
         */
        const val ACCOUNT_NUMBER: String = (DOCUMENT_NORMALIZED_TYPE + ".") + FieldNames.ACCOUNT_NUMBER
        const val CHEQUE_NUMBER: String = (DOCUMENT_NORMALIZED_TYPE + ".") + FieldNames.CHEQUE_NUMBER
        const val SORT_CODE: String = (DOCUMENT_NORMALIZED_TYPE + ".") + FieldNames.SORT_CODE
    }

    companion object {
        const val DOCUMENT_TYPE: String = "KWTCheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = "KWTCheck"
    }
    /**
     * Returns the constant, so every instance reports "KWTCheck" whatever type the wrapped
     * document carries.
     */
    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE

}
