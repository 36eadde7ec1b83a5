/*
 * Wraps an INDCheck generic document, reading its fields into text field wrappers on construction
 * in addition to Check's FontType and RawString. AccountNumber, SerialNumber and TransactionCode
 * are required, and the !! throws NullPointerException when one is absent; SortNumber is optional
 * and is left null. NormalizedFieldNames joins the document type and field name with a dot, for
 * example "INDCheck.SortNumber".
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

class INDCheck(document: GenericDocument) : Check(document) {

    val accountNumber: TextFieldWrapper
    val serialNumber: TextFieldWrapper
    val sortNumber: TextFieldWrapper?
    val transactionCode: TextFieldWrapper

    init {
        accountNumber = TextFieldWrapper(document.fieldByTypeName("AccountNumber")!!)
        serialNumber = TextFieldWrapper(document.fieldByTypeName("SerialNumber")!!)
        // Callers must null-check sortNumber, because a document without SortNumber still
        // constructs.
        sortNumber = document.fieldByTypeName("SortNumber")?.let { TextFieldWrapper(it) }
        transactionCode = TextFieldWrapper(document.fieldByTypeName("TransactionCode")!!)
    }

    override fun getRequiredDocumentType() = DOCUMENT_NORMALIZED_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val SERIAL_NUMBER: String = "SerialNumber"
        const val SORT_NUMBER: String = "SortNumber"
        const val TRANSACTION_CODE: String = "TransactionCode"
    }

    companion object {
        const val DOCUMENT_TYPE: String = "INDCheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val SERIAL_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SERIAL_NUMBER
        const val SORT_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SORT_NUMBER
        const val TRANSACTION_CODE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
    }
}
