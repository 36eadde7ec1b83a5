/*
 * Holds two read-only lookup tables keyed by strings: field properties keyed by a document type
 * and a field name joined with a dot, and document properties keyed by the document type name
 * alone. The field keys follow the same pattern that the entity classes build in their
 * NormalizedFieldNames objects. For example, USACheck.NormalizedFieldNames.TRANSIT_NUMBER yields
 * "USACheck.TransitNumber", which is the key of one entry here. Both maps are built once, when the
 * object is first accessed.
 */
package io.gallero.check.entity

import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties

/**
 * A set of model constants.
 */
object ModelConstants {
    /**
     * Every entry pairs a label string with DisplayState.Hidden. The two entries under the Check
     * prefix are the common fields, and the rest are grouped by check type. A key spelled
     * differently from its NormalizedFieldNames constant finds no entry, so get returns null for
     * it. If a key repeats, mapOf keeps the last pair.
     */
    val fieldProps = mapOf(
            // Common check fields
            "Check.FontType" to FieldProperties("Check font", FieldProperties.DisplayState.Hidden),
            "Check.RawString" to FieldProperties("Raw String", FieldProperties.DisplayState.Hidden),
            // USACheck
            "USACheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.DisplayState.Hidden),
            "USACheck.AuxiliaryOnUs" to FieldProperties("AuxiliaryOnUs", FieldProperties.DisplayState.Hidden),
            "USACheck.TransitNumber" to FieldProperties("TransitNumber", FieldProperties.DisplayState.Hidden),
            // FRACheck
            "FRACheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.DisplayState.Hidden),
            "FRACheck.ChequeNumber" to FieldProperties("ChequeNumber", FieldProperties.DisplayState.Hidden),
            "FRACheck.RoutingNumber" to FieldProperties("RoutingNumber", FieldProperties.DisplayState.Hidden),
            // KWTCheck
            "KWTCheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.DisplayState.Hidden),
            "KWTCheck.ChequeNumber" to FieldProperties("ChequeNumber", FieldProperties.DisplayState.Hidden),
            "KWTCheck.SortCode" to FieldProperties("SortCode", FieldProperties.DisplayState.Hidden),
            // AUSCheck
            "AUSCheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.DisplayState.Hidden),
            "AUSCheck.AuxDomestic" to FieldProperties("AuxDomestic", FieldProperties.DisplayState.Hidden),
            "AUSCheck.BSB" to FieldProperties("BSB", FieldProperties.DisplayState.Hidden),
            "AUSCheck.ExtraAuxDomestic" to FieldProperties("ExtraAuxDomestic", FieldProperties.DisplayState.Hidden),
            "AUSCheck.TransactionCode" to FieldProperties("TransactionCode", FieldProperties.DisplayState.Hidden),
            // INDCheck
            "INDCheck.AccountNumber" to FieldProperties("AccountNumber", FieldProperties.DisplayState.Hidden),
            "INDCheck.SerialNumber" to FieldProperties("SerialNumber", FieldProperties.DisplayState.Hidden),
            "INDCheck.SortNumber" to FieldProperties("SortNumber", FieldProperties.DisplayState.Hidden),
            "INDCheck.TransactionCode" to FieldProperties("TransactionCode", FieldProperties.DisplayState.Hidden)
    )

    /**
     * Has six entries, one for each RootDocumentType constant, each keyed by and built from the
     * same type name string.
     */
    val docProps = mapOf(
            "USACheck" to DocumentProperties("USACheck"),
            "FRACheck" to DocumentProperties("FRACheck"),
            "KWTCheck" to DocumentProperties("KWTCheck"),
            "AUSCheck" to DocumentProperties("AUSCheck"),
            "INDCheck" to DocumentProperties("INDCheck"),
            "UnknownCheck" to DocumentProperties("UnknownCheck")
    )
}
