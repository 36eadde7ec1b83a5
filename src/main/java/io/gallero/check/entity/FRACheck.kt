/*
 * Wraps a FRACheck generic document, reading AccountNumber, ChequeNumber and RoutingNumber into
 * text field wrappers on construction, along with the fields Check reads. All three are required:
 * if any is missing, the !! throws NullPointerException. NormalizedFieldNames prefixes each name
 * with the document type, so ACCOUNT_NUMBER is "FRACheck.AccountNumber".
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

class FRACheck(document: GenericDocument):Check(document) {

    val accountNumber: TextFieldWrapper
    val chequeNumber: TextFieldWrapper
    val routingNumber: TextFieldWrapper


    init {
        // The lookups use the FieldNames constants, so the names read here always agree with those
        // published in FieldNames.
        accountNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER)!!)
        chequeNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.CHEQUE_NUMBER)!!)
        routingNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.ROUTING_NUMBER)!!)
    }

    override fun getRequiredDocumentType(): String  = DOCUMENT_NORMALIZED_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val CHEQUE_NUMBER: String = "ChequeNumber"
        const val ROUTING_NUMBER: String = "RoutingNumber"
    }

    companion object {
        const val DOCUMENT_TYPE: String = "FRACheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val CHEQUE_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CHEQUE_NUMBER
        const val ROUTING_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ROUTING_NUMBER
    }
}
