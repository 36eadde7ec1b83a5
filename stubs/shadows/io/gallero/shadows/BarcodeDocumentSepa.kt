/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): the
 * SEPA payment code (EPC QR, "BCD"), one element per line.
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.SEPA.SEPADocumentField
import io.gallero.barcodescanner.model.SEPA.SEPADocumentFieldType as T

/** The kind of each line; the structured reference and the text (lines 10, 11) are both remittance. */
private val sepaLines = listOf(
    T.ServiceTag, T.Version, T.CharacterSet, T.Identification, T.ReceiverBIC, T.ReceiverName,
    T.ReceiverIBAN, T.Amount, T.Purpose, T.Remittance, T.Remittance, T.Information
)

/** Null unless the code is version 001/002, a credit transfer (SCT) and names the receiver's IBAN. */
internal fun parseSepa(text: String): SEPADocument? {
    val lines = text.split(Regex("\r?\n")).dropLastWhile { it.isEmpty() }
    if (lines.size < 7 || lines.size > 12 || lines[1] !in setOf("001", "002") || lines[3] != "SCT" ||
        !lines[6].matches(Regex("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) ||
        (lines.size > 7 && lines[7].isNotEmpty() && !lines[7].matches(Regex("EUR\\d{1,9}(\\.\\d{1,2})?")))
    ) return null
    return SEPADocument(lines.zip(sepaLines).filter { it.first.isNotEmpty() }.map { SEPADocumentField(it.second, it.first) })
}
