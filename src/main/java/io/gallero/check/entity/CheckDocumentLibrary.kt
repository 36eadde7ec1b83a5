/*
 * Picks the check wrapper class that matches a generic document's type name. For example,
 * "FRACheck" yields a FRACheck, and any name not listed throws AssertionError.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper

object CheckDocumentLibrary {

    /**
     * Extension form that calls wrapperFromGenericDocument with the receiver.
     */
    fun GenericDocument.wrap(): GenericDocumentWrapper = wrapperFromGenericDocument(this)

    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper =
        when (genericDocument.type.name) {
            INDCheck.DOCUMENT_NORMALIZED_TYPE -> INDCheck(genericDocument)
            FRACheck.DOCUMENT_NORMALIZED_TYPE -> FRACheck(genericDocument)
            "KWTCheck" -> KWTCheck(genericDocument)
            AUSCheck.DOCUMENT_NORMALIZED_TYPE -> AUSCheck(genericDocument)
            "USACheck" -> USACheck(genericDocument)
            "UnknownCheck" -> UnknownCheck(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
}
