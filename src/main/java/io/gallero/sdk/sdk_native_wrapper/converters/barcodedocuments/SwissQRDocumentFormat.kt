/*
 * Turns a scanned Swiss QR document into plain maps and lists keyed by SwissQRKeys. The document
 * map carries the version as a string and a list of field maps, built in the order of the
 * document's fields. Each field map holds the field type as an upper-case string, the value
 * unchanged, and the text of the field's own toString(). Both the version and the field type fall
 * back to "UNKNOWN" for any case their when blocks do not list.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentField
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentFieldType
import io.gallero.barcodescanner.model.swissqr.SwissQRVersion

internal fun SwissQRDocument.toJson(): Map<String, Any> {
    return mapOf(
        SwissQRKeys.version to this.version.toJson(),
        SwissQRKeys.fields to this.fields.map { it.toJson() }
    )
}

/**
 * V1_0, V2_0 and V2_1 map to strings equal to their names. Any other version gives "UNKNOWN"
 * rather than failing.
 */
internal fun SwissQRVersion.toJson(): String {
    return when (this) {
        SwissQRVersion.V1_0 -> "V1_0"
        SwissQRVersion.V2_0 -> "V2_0"
        SwissQRVersion.V2_1 -> "V2_1"
        else -> "UNKNOWN"
    }
}

/**
 * typeHumanReadableString comes from toString() on the field object itself, not on its type, so
 * its text depends on how the field class renders itself.
 */
internal fun SwissQRDocumentField.toJson(): Map<String, Any> {
    return mapOf(
        SwissQRKeys.type to this.type.toJson(),
        SwissQRKeys.value to this.value,
        SwissQRKeys.typeHumanReadableString to this.toString(),
    )
}

/**
 * Listed types map to upper-snake-case strings, so PayeeStreetOrAddressLine1 gives
 * "PAYEE_STREET_OR_ADDRESS_LINE_1". Any type not listed gives "UNKNOWN", so code that reads these
 * strings must handle that value.
 */
internal fun SwissQRDocumentFieldType.toJson(): String {
    return when (this) {
        SwissQRDocumentFieldType.Encoding -> "ENCODING"
        SwissQRDocumentFieldType.IBAN -> "IBAN"
        SwissQRDocumentFieldType.PayeeAddressType -> "PAYEE_ADDRESS_TYPE"
        SwissQRDocumentFieldType.PayeeName -> "PAYEE_NAME"
        SwissQRDocumentFieldType.PayeeStreetOrAddressLine1 -> "PAYEE_STREET_OR_ADDRESS_LINE_1"
        SwissQRDocumentFieldType.PayeeBuildingOrAddressLine2 -> "PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        SwissQRDocumentFieldType.PayeePostalCode -> "PAYEE_POSTAL_CODE"
        SwissQRDocumentFieldType.PayeePlace -> "PAYEE_PLACE"
        SwissQRDocumentFieldType.PayeeCountry -> "PAYEE_COUNTRY"
        SwissQRDocumentFieldType.FinalPayeeAddressType -> "FINAL_PAYEE_ADDRESS_TYPE"
        SwissQRDocumentFieldType.FinalPayeeName -> "FINAL_PAYEE_NAME"
        SwissQRDocumentFieldType.FinalPayeeStreetOrAddressLine1 -> "FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1"
        SwissQRDocumentFieldType.FinalPayeeBuildingOrAddressLine2 -> "FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        SwissQRDocumentFieldType.FinalPayeePostalCode -> "FINAL_PAYEE_POSTAL_CODE"
        SwissQRDocumentFieldType.FinalPayeePlace -> "FINAL_PAYEE_PLACE"
        SwissQRDocumentFieldType.FinalPayeeCountry -> "FINAL_PAYEE_COUNTRY"
        SwissQRDocumentFieldType.Amount -> "AMOUNT"
        SwissQRDocumentFieldType.Currency -> "CURRENCY"
        SwissQRDocumentFieldType.DueDate -> "DUE_DATE"
        SwissQRDocumentFieldType.DebtorAddressType -> "DEBTOR_ADDRESS_TYPE"
        SwissQRDocumentFieldType.DebtorName -> "DEBTOR_NAME"
        SwissQRDocumentFieldType.DebtorStreetOrAddressLine1 -> "DEBTOR_STREET_OR_ADDRESS_LINE_1"
        SwissQRDocumentFieldType.DebtorBuildingOrAddressLine2 -> "DEBTOR_STREET_OR_ADDRESS_LINE_2"
        SwissQRDocumentFieldType.DebtorPostalCode -> "DEBTOR_POSTAL_CODE"
        SwissQRDocumentFieldType.DebtorPlace -> "DEBTOR_PLACE"
        SwissQRDocumentFieldType.DebtorCountry -> "DEBTOR_COUNTRY"
        SwissQRDocumentFieldType.PaymentReferenceType -> "PAYMENT_REFERENCE_TYPE"
        SwissQRDocumentFieldType.PaymentReference -> "PAYMENT_REFERENCE"
        SwissQRDocumentFieldType.AdditionalInfoUnstructured -> "ADDITIONAL_INFO_UNSTRUCTURED"
        SwissQRDocumentFieldType.AdditionalInfoTrailer -> "ADDITIONAL_INFO_TRAILER"
        SwissQRDocumentFieldType.AdditionalBillingInformation -> "ADDITIONAL_BILLING_INFORMATION"
        SwissQRDocumentFieldType.AlternativeProcedureParameter -> "ALTERNATIVE_PROCEDURE_PARAMETER"
        else -> "UNKNOWN"
    }
}
