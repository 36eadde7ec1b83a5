/*
 * Part of the stand-in for the native part of io.gallero.mrzscanner.MRZRecognizer (the SDK's native
 * engine library is not available): the machine readable zone of travel documents as ICAO 9303
 * lays it out (TD1 3x30, TD2 2x36, TD3 2x44, visas MRV-A 2x44 and MRV-B 2x36), read from text.
 * Characters are fixed by field type (letters in numeric fields, digits in alphabetic fields), the
 * fields are cut out and every check digit is computed with the weights 7-3-1.
 */
package io.gallero.shadows

import io.gallero.mrzscanner.model.MRZCheckDigit
import io.gallero.mrzscanner.model.MRZCheckDigitType
import io.gallero.mrzscanner.model.MRZDocumentType
import io.gallero.mrzscanner.model.MRZField
import io.gallero.mrzscanner.model.MRZFieldName
import io.gallero.mrzscanner.model.MRZRecognitionResult

object MrzParser {

    /** The MRZ layouts: line count and line length. */
    enum class Layout(val lines: Int, val length: Int) { TD1(3, 30), TD2(2, 36), TD3(2, 44) }

    private enum class Kind { ALPHA, NUMERIC, ALPHANUMERIC }

    private val LETTER_FOR_DIGIT = mapOf('0' to 'O', '1' to 'I', '2' to 'Z', '5' to 'S', '6' to 'G', '8' to 'B')
    private val DIGIT_FOR_LETTER = mapOf(
        'O' to '0', 'Q' to '0', 'D' to '0', 'I' to '1', 'L' to '1', 'Z' to '2', 'S' to '5', 'G' to '6', 'B' to '8'
    )

    /**
     * Parses MRZ text: its lines separated by line breaks, or all lines run together. Spaces are
     * dropped. Null when the text has none of the layouts.
     */
    fun parse(text: String): MRZRecognitionResult? {
        val cleaned = text.uppercase().replace(" ", "").replace("\r", "")
        var lines = cleaned.split('\n').filter { it.isNotEmpty() }
        if (lines.size == 1) {
            val layout = Layout.values().firstOrNull { it.lines * it.length == lines[0].length } ?: return null
            lines = lines[0].chunked(layout.length)
        }
        val layout = Layout.values().firstOrNull { layout ->
            layout.lines == lines.size && lines.all { it.length == layout.length }
        } ?: return null
        if (lines.any { line -> line.any { !isMrzChar(it) } }) return null
        return parse(layout, lines, List(lines.size) { 1.0 })
    }

    /**
     * Parses [lines] of the given [layout] (each exactly as long as the layout's lines), with the
     * recognition confidence of each line in [confidences] (0..1).
     */
    fun parse(layout: Layout, lines: List<String>, confidences: List<Double>): MRZRecognitionResult {
        val reader = Reader(lines, confidences)
        val visa = lines[0][0] == 'V'
        reader.field(MRZFieldName.TravelDocType, 0, 0, 2, Kind.ALPHA)
        reader.field(MRZFieldName.IssuingStateOrOrganization, 0, 2, 5, Kind.ALPHA)
        when (layout) {
            Layout.TD1 -> {
                reader.field(MRZFieldName.DocumentCode, 0, 5, 14, Kind.ALPHANUMERIC)
                reader.check(MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber, 0, 14, 0 to (5 until 14))
                reader.field(MRZFieldName.Optional1, 0, 15, 30, Kind.ALPHANUMERIC)
                reader.field(MRZFieldName.DateOfBirth, 1, 0, 6, Kind.NUMERIC)
                reader.check(MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth, 1, 6, 1 to (0 until 6))
                reader.field(MRZFieldName.Gender, 1, 7, 8, Kind.ALPHA)
                reader.field(MRZFieldName.DateOfExpiry, 1, 8, 14, Kind.NUMERIC)
                reader.check(MRZCheckDigitType.MRZCheckDigitTypeExpirationDate, 1, 14, 1 to (8 until 14))
                reader.field(MRZFieldName.Nationality, 1, 15, 18, Kind.ALPHA)
                reader.field(MRZFieldName.Optional2, 1, 18, 29, Kind.ALPHANUMERIC)
                reader.check(
                    MRZCheckDigitType.MRZCheckDigitTypeGeneral, 1, 29,
                    0 to (5 until 30), 1 to (0 until 7), 1 to (8 until 15), 1 to (18 until 29)
                )
                reader.names(2, 0)
            }
            Layout.TD2, Layout.TD3 -> {
                val end = layout.length
                reader.names(0, 5)
                reader.field(MRZFieldName.DocumentCode, 1, 0, 9, Kind.ALPHANUMERIC)
                reader.check(MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber, 1, 9, 1 to (0 until 9))
                reader.field(MRZFieldName.Nationality, 1, 10, 13, Kind.ALPHA)
                reader.field(MRZFieldName.DateOfBirth, 1, 13, 19, Kind.NUMERIC)
                reader.check(MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth, 1, 19, 1 to (13 until 19))
                reader.field(MRZFieldName.Gender, 1, 20, 21, Kind.ALPHA)
                reader.field(MRZFieldName.DateOfExpiry, 1, 21, 27, Kind.NUMERIC)
                reader.check(MRZCheckDigitType.MRZCheckDigitTypeExpirationDate, 1, 27, 1 to (21 until 27))
                when {
                    // Visas carry no composite check digit; their optional data runs to the end.
                    visa -> reader.field(MRZFieldName.Optional1, 1, 28, end, Kind.ALPHANUMERIC)
                    layout == Layout.TD3 -> {
                        reader.field(MRZFieldName.PersonalNumber, 1, 28, 42, Kind.ALPHANUMERIC)
                        reader.check(MRZCheckDigitType.MRZCheckDigitTypePersonalNumber, 1, 42, 1 to (28 until 42))
                        reader.check(
                            MRZCheckDigitType.MRZCheckDigitTypeGeneral, 1, 43,
                            1 to (0 until 10), 1 to (13 until 20), 1 to (21 until 43)
                        )
                    }
                    else -> {
                        reader.field(MRZFieldName.Optional1, 1, 28, 35, Kind.ALPHANUMERIC)
                        reader.check(
                            MRZCheckDigitType.MRZCheckDigitTypeGeneral, 1, 35,
                            1 to (0 until 10), 1 to (13 until 20), 1 to (21 until 35)
                        )
                    }
                }
            }
        }
        val validCount = reader.checkDigits.count { it.successfullyValidated }
        return MRZRecognitionResult(
            reader.fields, validCount, reader.checkDigits.size, true,
            documentType(lines[0][0]), reader.lines.joinToString("\n"), reader.checkDigits
        )
    }

    /** The ICAO 9303 check digit of [data]: weights 7, 3, 1 repeated; '<' counts 0, A..Z 10..35. */
    fun checkDigit(data: CharSequence): Int {
        val weights = intArrayOf(7, 3, 1)
        return data.foldIndexed(0) { i, sum, c -> sum + charValue(c) * weights[i % 3] } % 10
    }

    fun isMrzChar(c: Char) = c in 'A'..'Z' || c in '0'..'9' || c == '<'

    private fun charValue(c: Char) = when (c) {
        in '0'..'9' -> c - '0'
        in 'A'..'Z' -> c - 'A' + 10
        else -> 0
    }

    private fun documentType(code: Char) = when (code) {
        'P' -> MRZDocumentType.Passport
        'V' -> MRZDocumentType.Visa
        'I' -> MRZDocumentType.IDCard
        'A', 'C' -> MRZDocumentType.TravelDocument
        else -> MRZDocumentType.Undefined
    }

    /** Cuts the fields out of the lines, fixing their characters in place as it goes. */
    private class Reader(lines: List<String>, private val confidences: List<Double>) {
        val lines = lines.map { StringBuilder(it) }
        val fields = mutableListOf<MRZField>()
        val checkDigits = mutableListOf<MRZCheckDigit>()

        fun field(name: MRZFieldName, line: Int, from: Int, to: Int, kind: Kind) {
            fix(line, from, to, kind)
            val value = lines[line].substring(from, to).trimEnd('<').replace('<', ' ')
            fields.add(MRZField(value, confidences[line], name))
        }

        /** Surname and given names, separated by "<<", from [from] to the end of [line]. */
        fun names(line: Int, from: Int) {
            fix(line, from, lines[line].length, Kind.ALPHA)
            val parts = lines[line].substring(from).trimEnd('<').split("<<", limit = 2)
            fields.add(MRZField(parts[0].replace('<', ' ').trim(), confidences[line], MRZFieldName.LastName))
            val given = parts.getOrElse(1) { "" }.replace('<', ' ').trim()
            fields.add(MRZField(given, confidences[line], MRZFieldName.FirstName))
        }

        /** The check digit at [at] of [line] over the given (line, range) parts, already fixed. */
        fun check(type: MRZCheckDigitType, line: Int, at: Int, vararg parts: Pair<Int, IntRange>) {
            fix(line, at, at + 1, Kind.NUMERIC)
            val data = buildString { parts.forEach { (l, range) -> append(lines[l], range.first, range.last + 1) } }
            val character = lines[line][at]
            val value = if (character == '<') 0 else character - '0'
            checkDigits.add(MRZCheckDigit(character.code.toByte(), value == checkDigit(data), type))
        }

        private fun fix(line: Int, from: Int, to: Int, kind: Kind) {
            val map = when (kind) {
                Kind.ALPHA -> LETTER_FOR_DIGIT
                Kind.NUMERIC -> DIGIT_FOR_LETTER
                Kind.ALPHANUMERIC -> return
            }
            for (i in from until to) map[lines[line][i]]?.let { lines[line].setCharAt(i, it) }
        }
    }
}
