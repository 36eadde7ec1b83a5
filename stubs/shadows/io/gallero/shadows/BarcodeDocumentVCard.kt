/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): the
 * vCard (2.1 to 4.0): folded lines joined, one field per property "group.NAME;PARAMS:value".
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.VCard.VCardDocumentField
import io.gallero.barcodescanner.model.VCard.VCardDocumentFieldType as T

/** The property names of the field types; X-... names are [T.Custom]. */
private val vCardNames = mapOf(
    "BEGIN" to T.BeginTag, "END" to T.EndTag, "VERSION" to T.Version, "SOURCE" to T.Source, "KIND" to T.Kind,
    "XML" to T.XML, "N" to T.Name, "FN" to T.FirstName, "NICKNAME" to T.Nickname, "BDAY" to T.Birthday,
    "ANNIVERSARY" to T.Anniversary, "GENDER" to T.Gender, "ADR" to T.DeliveryAddress, "PHOTO" to T.Photo,
    "TEL" to T.TelephoneNumber, "EMAIL" to T.Email, "IMPP" to T.IMPP, "LANG" to T.Languages, "TZ" to T.TimeZone,
    "GEO" to T.GeoLocation, "TITLE" to T.Title, "ROLE" to T.Role, "LOGO" to T.Logo, "ORG" to T.Organisation,
    "MEMBER" to T.Member, "RELATED" to T.Related, "CATEGORIES" to T.Categories, "NOTE" to T.Note,
    "PRODID" to T.ProductId, "REV" to T.Revision, "SOUND" to T.Sound, "UID" to T.UID,
    "CLIENTPIDMAP" to T.ClientPIDMap, "URL" to T.URL, "KEY" to T.PublicKey, "FBURL" to T.BusyTimeURL,
    "CALADRURI" to T.CalendarURIForRequests, "CALURI" to T.CalendarURI
)

/** Splits at unescaped [separator] and resolves the escapes \n, \, \; and \\. */
private fun splitEscaped(value: String, separator: Char): List<String> {
    val parts = mutableListOf(StringBuilder())
    var i = 0
    while (i < value.length) {
        val c = value[i++]
        when {
            c == '\\' && i < value.length -> value[i++].let { parts.last().append(if (it == 'n' || it == 'N') '\n' else it) }
            c == separator -> parts.add(StringBuilder())
            else -> parts.last().append(c)
        }
    }
    return parts.map { it.toString() }
}

/** Null unless the card is closed by END:VCARD; a line without ':' is skipped. */
internal fun parseVCard(text: String): VCardDocument? {
    val lines = text.trim().replace(Regex("\r?\n[ \t]"), "").split(Regex("\r?\n")).filter { it.isNotBlank() }
    if (!lines.last().trim().equals("END:VCARD", ignoreCase = true)) return null
    return VCardDocument(lines.mapNotNull { line ->
        val colon = line.indexOf(':').takeIf { it > 0 } ?: return@mapNotNull null
        val nameAndParams = line.substring(0, colon).split(';')
        val name = nameAndParams[0].substringAfter('.').uppercase()
        val type = vCardNames[name] ?: if (name.startsWith("X-")) T.Custom else T.Unknown
        VCardDocumentField(type, nameAndParams.drop(1), line, splitEscaped(line.substring(colon + 1), ';'))
    })
}
