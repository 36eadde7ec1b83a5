/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): the
 * Swiss QR bill ("SPC"), one element per line, version 1.0 (0100) and 2.x (0200) layouts.
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentField
import io.gallero.barcodescanner.model.swissqr.SwissQRVersion
import io.gallero.barcodescanner.model.swissqr.SwissQRDocumentFieldType as T

private fun swissAddress(prefix: String, withType: Boolean): List<T> =
    ((if (withType) listOf("AddressType") else emptyList()) +
        listOf("Name", "StreetOrAddressLine1", "BuildingOrAddressLine2", "PostalCode", "Place", "Country"))
        .map { T.valueOf(prefix + it) }

/** The kind of each line after "SPC" and the version line, per version. */
private val swissLines = mapOf(
    SwissQRVersion.V2_0 to listOf(T.Encoding, T.IBAN) + swissAddress("Payee", true) +
        swissAddress("FinalPayee", true) + listOf(T.Amount, T.Currency) + swissAddress("Debtor", true) +
        listOf(T.PaymentReferenceType, T.PaymentReference, T.AdditionalInfoUnstructured, T.AdditionalInfoTrailer,
            T.AdditionalBillingInformation, T.AlternativeProcedureParameter, T.AlternativeProcedureParameter),
    SwissQRVersion.V1_0 to listOf(T.Encoding, T.IBAN) + swissAddress("Payee", false) +
        swissAddress("FinalPayee", false) + listOf(T.Amount, T.Currency, T.DueDate) + swissAddress("Debtor", false) +
        listOf(T.PaymentReferenceType, T.PaymentReference, T.AdditionalInfoUnstructured,
            T.AlternativeProcedureParameter, T.AlternativeProcedureParameter)
)

/** Null unless the version is known, the IBAN is a CH/LI one and, from 2.0 on, the trailer is "EPD". */
internal fun parseSwissQr(text: String): SwissQRDocument? {
    val lines = text.split(Regex("\r?\n")).dropLastWhile { it.isEmpty() }.drop(1)
    val version = when (lines.firstOrNull()) {
        "0100" -> SwissQRVersion.V1_0
        "0200" -> SwissQRVersion.V2_0
        else -> return null
    }
    val types = swissLines.getValue(version)
    val values = lines.drop(1)
    val trailer = types.indexOf(T.AdditionalInfoTrailer)
    if (values.size > types.size || !values.getOrElse(1) { "" }.matches(Regex("(CH|LI)\\d{7}[A-Z0-9]{12}")) ||
        (trailer >= 0 && values.getOrNull(trailer) != "EPD")
    ) return null
    return SwissQRDocument(version, values.zip(types).filter { it.first.isNotEmpty() }.map { SwissQRDocumentField(it.second, it.first) })
}
