package io.gallero.barcodescanner.model.swissqr

/**
 * The kinds of field a Swiss QR bill holds, in the order of its lines.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class SwissQRDocumentFieldType {
    /**
     * Constants are matched by name against the parser's JSON, so renaming one changes which
     * parser values decode to it.
     */
    Encoding,
    IBAN,
    PayeeAddressType,
    PayeeName,
    PayeeStreetOrAddressLine1,
    PayeeBuildingOrAddressLine2,
    PayeePostalCode,
    PayeePlace,
    PayeeCountry,
    FinalPayeeAddressType,
    FinalPayeeName,
    FinalPayeeStreetOrAddressLine1,
    FinalPayeeBuildingOrAddressLine2,
    FinalPayeePostalCode,
    FinalPayeePlace,
    FinalPayeeCountry,
    Amount,
    Currency,
    DueDate,
    DebtorAddressType,
    DebtorName,
    DebtorStreetOrAddressLine1,
    DebtorBuildingOrAddressLine2,
    DebtorPostalCode,
    DebtorPlace,
    DebtorCountry,
    PaymentReferenceType,
    PaymentReference,
    AdditionalInfoUnstructured,
    AdditionalInfoTrailer,
    AdditionalBillingInformation,
    AlternativeProcedureParameter,
    /**
     * Taken when the parser cannot tell the field; it holds no line of the bill.
     */
    Unknown
}
