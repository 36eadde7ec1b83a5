/*
 * Wraps an AUSCheck generic document and reads its fields into typed wrappers on construction, on
 * top of the FontType and RawString fields that Check reads. AccountNumber, BSB and
 * TransactionCode must be present, or the !! in init throws NullPointerException; AuxDomestic and
 * ExtraAuxDomestic stay null when absent. FieldNames holds the bare field type names, and
 * NormalizedFieldNames holds the same names prefixed with the document type, such as
 * "AUSCheck.BSB".
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.TextFieldWrapper

class AUSCheck(document: GenericDocument):Check(document) {

    val accountNumber: TextFieldWrapper
    val auxDomestic: TextFieldWrapper?
    val bsb: TextFieldWrapper
    val extraAuxDomestic: TextFieldWrapper?
    val transactionCode: TextFieldWrapper

    init {
        // The literals here repeat the FieldNames constants, so renaming a field means changing
        // both places.
        accountNumber = TextFieldWrapper(document.fieldByTypeName("AccountNumber")!!)
        auxDomestic = document.fieldByTypeName("AuxDomestic")?.let { TextFieldWrapper(it) }
        bsb = TextFieldWrapper(document.fieldByTypeName("BSB")!!)
        extraAuxDomestic = document.fieldByTypeName("ExtraAuxDomestic")?.let { TextFieldWrapper(it) }
        transactionCode = TextFieldWrapper(document.fieldByTypeName("TransactionCode")!!)
    }

    override fun getRequiredDocumentType() = DOCUMENT_NORMALIZED_TYPE

    object FieldNames {
        const val ACCOUNT_NUMBER: String = "AccountNumber"
        const val AUX_DOMESTIC: String = "AuxDomestic"
        const val BSB: String = "BSB"
        const val EXTRA_AUX_DOMESTIC: String = "ExtraAuxDomestic"
        const val TRANSACTION_CODE: String = "TransactionCode"
    }

    companion object {
        const val DOCUMENT_TYPE: String = "AUSCheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ACCOUNT_NUMBER
        const val AUX_DOMESTIC: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.AUX_DOMESTIC
        const val BSB: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BSB
        const val EXTRA_AUX_DOMESTIC: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXTRA_AUX_DOMESTIC
        const val TRANSACTION_CODE: String = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSACTION_CODE
    }
}
