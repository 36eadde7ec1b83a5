/*
 * Stand-in for the native part of io.gallero.barcodescanner.BarcodeDocumentParser (the SDK's native
 * engine library is not available): parses the text of a barcode in one of the public document
 * formats (BarcodeDocument*.kt beside this file) and returns the document as the flat JSON that
 * InternalDocumentJsonDecoder reads ("documentFormat", the Kotlin field names, enum constant
 * names, "parsedSuccessful"), or "" when no format matches. The disability certificate and the
 * PDF417 ID card have no known text layout, so they are never recognised.
 */
package io.gallero.shadows

import com.google.gson.Gson
import io.gallero.barcodescanner.BarcodeDocumentParser
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = BarcodeDocumentParser::class, isInAndroidSdk = false)
class ShadowBarcodeDocumentParser {

    @Implementation
    fun parseToJson(input: String): String = parse(input)

    companion object {
        private val gs1Prefixes = listOf("]C1", "]e0", "]d2", "]Q3", "\u001D")

        /**
         * The JSON of the document [text] holds, or "" when no format matches. GS1 element strings
         * are recognised by a symbology identifier (]C1, ]e0, ]d2, ]Q3), a leading FNC1 (GS) or the
         * "(AI)" form. Also called by the barcode scanner stand-in for each item's jsonString.
         */
        @JvmStatic
        fun parse(text: String): String {
            val document: BarCodeFormattedResult? = try {
                when {
                    text.startsWith("BCD\n") || text.startsWith("BCD\r\n") -> parseSepa(text)
                    text.startsWith("SPC\n") || text.startsWith("SPC\r\n") -> parseSwissQr(text)
                    text.trimStart().startsWith("BEGIN:VCARD", ignoreCase = true) -> parseVCard(text)
                    text.length >= 60 && text[0] == 'M' && text[1] in '1'..'9' -> parseBoardingPass(text)
                    text.startsWith("@\n\u001e\r") -> parseAamva(text)
                    text.trimStart().startsWith("<MP ") || text.trimStart().startsWith("<?xml") -> parseMedicalPlan(text)
                    gs1Prefixes.any { text.startsWith(it) } || Regex("^\\(\\d{2,4}\\)").containsMatchIn(text) -> parseGs1(text)
                    else -> null
                }
            } catch (e: Exception) {
                null
            }
            return document?.let { it.parsedSuccessful = true; Gson().toJson(it) } ?: ""
        }
    }
}
