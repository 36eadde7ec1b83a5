/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): the
 * AAMVA driver's licence / ID card (PDF417): header "@\n\x1e\rANSI " with issuer, versions and
 * subfile designators, then subfiles ("DL", "ID", ...) of LF-separated elements "DAQ...".
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.aamva.AAMVADocumentSubfile
import io.gallero.barcodescanner.model.aamva.AAMVADocumentSubfileField
import io.gallero.barcodescanner.model.aamva.AAMVARecordFieldType

/** The element identifiers, in the order of [AAMVARecordFieldType]'s constants, plus later aliases. */
private val aamvaIds: Map<String, AAMVARecordFieldType> =
    ("DAA DAB DCS DAC DAD DAE DAF DAG DAH DAI DAJ DAK DAL DAM DAN DAO DAP DAQ DAR DAS DAT DAU DAV DAW DAX DAY DAZ " +
        "DBA DBB DBC DBD DBE DBF DBG DBH DBI DBJ DBK DBR DBS DCA DCB DCD DCE DCF DCG DCH DCI DCJ DCK DCL DCM DCN " +
        "DCO DCP DCQ DCR DDA DDB DDC DDD DDE DDF DDG DDH DDI DDJ DDK DDL PAA PAB PAC PAD PAE PAF ZVA")
        .split(' ').zip(AAMVARecordFieldType.values()).toMap() +
        mapOf("DCT" to AAMVARecordFieldType.FirstName, "DCU" to AAMVARecordFieldType.NameSuffix)

/** Null unless the header and every subfile designator can be read. Version 01 has no jurisdiction version. */
internal fun parseAamva(text: String): AAMVADocument? {
    val fileType = text.substring(4, 9)
    if (fileType != "ANSI " && fileType != "AAMVA") return null
    val iin = text.substring(9, 15)
    val version = text.substring(15, 17)
    var pos = 17
    val jurisdictionVersion = if (version == "01") "" else text.substring(pos, pos + 2).also { pos += 2 }
    val entries = text.substring(pos, pos + 2).toInt().also { pos += 2 }
    val headerEnd = pos
    val subfiles = (0 until entries).map { index ->
        val designator = text.substring(headerEnd + index * 10, headerEnd + index * 10 + 10)
        val type = designator.substring(0, 2)
        val offset = designator.substring(2, 6).toInt()
        // Offsets are often off by a few characters in the field; fall back to searching the type.
        val start = if (text.startsWith(type, offset)) offset else text.indexOf(type, headerEnd + entries * 10)
        if (start < 0) return null
        val body = text.substring(start + 2).substringBefore('\r')
        AAMVADocumentSubfile(type, designator, body.split('\n').filter { it.length >= 3 }.map {
            val id = it.substring(0, 3)
            AAMVADocumentSubfileField(aamvaIds[id] ?: AAMVARecordFieldType.Unknown, id, it.substring(3).trim(), it.substring(3))
        })
    }
    return AAMVADocument(text.substring(0, headerEnd), fileType.trim(), iin, version, jurisdictionVersion, entries, subfiles)
}
