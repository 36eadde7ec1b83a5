/*
 * Lists the six check document types, each wrapping a GenericDocument.Type whose three strings all
 * equal the constant's own name.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.GenericDocument

/**
 * Root document types.
 */
enum class RootDocumentType(val type: GenericDocument.Type) {
    USACheck(GenericDocument.Type("USACheck", "USACheck", "USACheck")),
    FRACheck(GenericDocument.Type("FRACheck", "FRACheck", "FRACheck")),
    KWTCheck(GenericDocument.Type("KWTCheck", "KWTCheck", "KWTCheck")),
    AUSCheck(GenericDocument.Type("AUSCheck", "AUSCheck", "AUSCheck")),
    INDCheck(GenericDocument.Type("INDCheck", "INDCheck", "INDCheck")),
    UnknownCheck(GenericDocument.Type("UnknownCheck", "UnknownCheck", "UnknownCheck"));

    companion object {
        /**
         * Holds the same constants in declaration order, the order that values() also returns, as
         * a List.
         */
        val ALL_TYPES = listOf(
                USACheck,
                FRACheck,
                KWTCheck,
                AUSCheck,
                INDCheck,
                UnknownCheck
        )
    }
}
