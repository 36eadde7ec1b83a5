/*
 * Wraps a GenericDocument of the UnknownCheck type and reads no fields of its own;
 * getRequiredDocumentType returns "UnknownCheck".
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument

/**
 * UnknownCheck fields specification.
 */
class UnknownCheck(document: GenericDocument) : Check(document) {

    companion object {
        const val DOCUMENT_TYPE: String = "UnknownCheck"
        const val DOCUMENT_NORMALIZED_TYPE: String = "UnknownCheck"
    }

    override fun getRequiredDocumentType(): String = DOCUMENT_TYPE
}
