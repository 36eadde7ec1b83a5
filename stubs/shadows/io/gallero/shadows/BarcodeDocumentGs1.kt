/*
 * Part of the stand-in for the SDK's native document parser (ShadowBarcodeDocumentParser): GS1
 * element strings, either FNC1-separated (GS, after a symbology identifier ]C1, ]e0, ]d2, ]Q3) or
 * in the "(AI)value" form. Each element gets the title and description of its application
 * identifier and is checked against the identifier's format: character set, length, dates
 * (YYMMDD) and the mod-10 check digit.
 */
package io.gallero.shadows

import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.gs1.Gs1DocumentField
import io.gallero.barcodescanner.model.gs1.Gs1SystemElementValidationStatus

private const val GS = '\u001D'
private const val GS1_STANDARD = "GS1 General Specifications"

/** One part of an element's format: N (digits) or X (GS1 character set 82), fixed or up to [length]. */
private class Gs1Part(val numeric: Boolean, val fixed: Boolean, val length: Int, val checkDigit: Boolean, val date: Boolean)

private class Gs1Ai(val ai: String, format: String, val title: String, val description: String) {
    /** "N13c+X..17": parts joined by '+', "c" marks a check digit, "d" a date. */
    val parts = format.split('+').map {
        val length = it.filter(Char::isDigit).toInt()
        Gs1Part(it[0] == 'N', ".." !in it, length, it.endsWith('c'), it.endsWith('d'))
    }
    val fixedLength: Int? = if (parts.all { it.fixed }) parts.sumOf { it.length } else null
    val maxLength = parts.sumOf { it.length }

    /** An 'n' as the fourth character stands for the decimal point position (0-9). */
    fun matches(code: String) = code == ai || (ai.endsWith("n") && code.length == 4 && code.startsWith(ai.dropLast(1)) && code[3].isDigit())
}

/** Application identifier | format | data title | description. */
private val gs1Table: List<Gs1Ai> = """
00|N18c|SSCC|Serial Shipping Container Code
01|N14c|GTIN|Global Trade Item Number
02|N14c|CONTENT|GTIN of contained trade items
10|X..20|BATCH/LOT|Batch or lot number
11|N6d|PROD DATE|Production date
12|N6d|DUE DATE|Due date
13|N6d|PACK DATE|Packaging date
15|N6d|BEST BEFORE or BEST BY|Best before date
16|N6d|SELL BY|Sell by date
17|N6d|USE BY OR EXPIRY|Expiration date
20|N2|VARIANT|Internal product variant
21|X..20|SERIAL|Serial number
22|X..20|CPV|Consumer product variant
235|X..28|TPX|Third party controlled, serialised extension of GTIN
240|X..30|ADDITIONAL ID|Additional product identification assigned by the manufacturer
241|X..30|CUST. PART No.|Customer part number
242|N..6|MTO VARIANT|Made-to-order variation number
243|X..20|PCN|Packaging component number
250|X..30|SECONDARY SERIAL|Secondary serial number
251|X..30|REF. TO SOURCE|Reference to source entity
253|N13c+X..17|GDTI|Global Document Type Identifier
254|X..20|GLN EXTENSION COMPONENT|Global Location Number extension component
255|N13c+N..12|GCN|Global Coupon Number
30|N..8|VAR. COUNT|Variable count of items
310n|N6|NET WEIGHT (kg)|Net weight, kilograms
311n|N6|LENGTH (m)|Length or first dimension, metres
312n|N6|WIDTH (m)|Width, diameter, or second dimension, metres
313n|N6|HEIGHT (m)|Depth, thickness, height, or third dimension, metres
314n|N6|AREA (m2)|Area, square metres
315n|N6|NET VOLUME (l)|Net volume, litres
316n|N6|NET VOLUME (m3)|Net volume, cubic metres
320n|N6|NET WEIGHT (lb)|Net weight, pounds
330n|N6|GROSS WEIGHT (kg)|Logistic weight, kilograms
331n|N6|LENGTH (m), log|Length or first dimension, metres, logistics
332n|N6|WIDTH (m), log|Width, diameter, or second dimension, metres, logistics
333n|N6|HEIGHT (m), log|Depth, thickness, height, or third dimension, metres, logistics
334n|N6|AREA (m2), log|Area, square metres, logistics
335n|N6|VOLUME (l), log|Logistic volume, litres
336n|N6|VOLUME (m3), log|Logistic volume, cubic metres
37|N..8|COUNT|Count of trade items or trade item pieces contained in a logistic unit
390n|N..15|AMOUNT|Amount payable or coupon value, local currency
391n|N3+N..15|AMOUNT|Amount payable and ISO currency code
392n|N..15|PRICE|Amount payable for a variable measure trade item, single monetary area
393n|N3+N..15|PRICE|Amount payable for a variable measure trade item and ISO currency code
400|X..30|ORDER NUMBER|Customer's purchase order number
401|X..30|GINC|Global Identification Number for Consignment
402|N17c|GSIN|Global Shipment Identification Number
403|X..30|ROUTE|Routing code
410|N13c|SHIP TO LOC|Ship to, deliver to Global Location Number
411|N13c|BILL TO|Bill to, invoice to Global Location Number
412|N13c|PURCHASE FROM|Purchased from Global Location Number
413|N13c|SHIP FOR LOC|Ship for, deliver for, forward to Global Location Number
414|N13c|LOC No.|Identification of a physical location, Global Location Number
415|N13c|PAY TO|Global Location Number of the invoicing party
416|N13c|PROD/SERV LOC|Global Location Number of the production or service location
417|N13c|PARTY|Party Global Location Number
420|X..20|SHIP TO POST|Ship to, deliver to postal code within a single postal authority
421|N3+X..9|SHIP TO POST|Ship to, deliver to postal code with ISO country code
422|N3|ORIGIN|Country of origin of a trade item
423|N3+N..12|COUNTRY - INITIAL PROCESS|Country of initial processing
424|N3|COUNTRY - PROCESS|Country of processing
425|N3+N..12|COUNTRY - DISASSEMBLY|Country of disassembly
426|N3|COUNTRY - FULL PROCESS|Country covering full process chain
7001|N13|NSN|NATO Stock Number
7002|X..30|MEAT CUT|UN/ECE meat carcasses and cuts classification
7003|N10|EXPIRY TIME|Expiration date and time
7004|N..4|ACTIVE POTENCY|Active potency
7006|N6d|FIRST FREEZE DATE|First freeze date
7007|N..12|HARVEST DATE|Harvest date
7008|X..3|AQUATIC SPECIES|Species for fishery purposes
7009|X..10|FISHING GEAR TYPE|Fishing gear type
7010|X..2|PROD METHOD|Production method
7020|X..20|REFURB LOT|Refurbishment lot ID
7021|X..20|FUNC STAT|Functional status
7022|X..20|REV STAT|Revision status
7023|X..30|GIAI - ASSEMBLY|Global Individual Asset Identifier of an assembly
8001|N14|DIMENSIONS|Roll products (width, length, core diameter, direction, splices)
8002|X..20|CMT No.|Cellular mobile telephone identifier
8003|N14c+X..16|GRAI|Global Returnable Asset Identifier
8004|X..30|GIAI|Global Individual Asset Identifier
8005|N6|PRICE PER UNIT|Price per unit of measure
8006|N14c+N4|ITIP|Identification of an individual trade item piece
8007|X..34|IBAN|International Bank Account Number
8008|N8+N..4|PROD TIME|Date and time of production
8010|X..30|CPID|Component/Part Identifier
8011|N..12|CPID SERIAL|Component/Part Identifier serial number
8012|X..20|VERSION|Software version
8013|X..25|GMN|Global Model Number
8017|N18c|GSRN - PROVIDER|Global Service Relation Number to identify the relationship between an organisation offering services and the provider of services
8018|N18c|GSRN - RECIPIENT|Global Service Relation Number to identify the relationship between an organisation offering services and the recipient of services
8019|N..10|SRIN|Service Relation Instance Number
8020|X..25|REF No.|Payment slip reference number
8200|X..70|PRODUCT URL|Extended packaging URL
90|X..30|INTERNAL|Information mutually agreed between trading partners
""".trim().lines().map { it.split('|').let { f -> Gs1Ai(f[0], f[1], f[2], f[3]) } } +
    (91..99).map { Gs1Ai("$it", "X..90", "INTERNAL", "Company internal information") }

private fun gs1CheckDigitValid(digits: String): Boolean {
    val sum = digits.dropLast(1).reversed().withIndex().sumOf { (i, c) -> (c - '0') * if (i % 2 == 0) 3 else 1 }
    return (10 - sum % 10) % 10 == digits.last() - '0'
}

private fun gs1Valid(ai: Gs1Ai, value: String): Boolean {
    if (value.length > ai.maxLength || (ai.fixedLength != null && value.length != ai.fixedLength)) return false
    var pos = 0
    return ai.parts.all { part ->
        val piece = if (part.fixed) value.substring(pos, minOf(pos + part.length, value.length)) else value.substring(pos)
        pos += piece.length
        (!part.fixed || piece.length == part.length) &&
            piece.matches(if (part.numeric) Regex("\\d*") else Regex("[!\"%-?A-Z_a-z]*")) &&
            (!part.checkDigit || gs1CheckDigitValid(piece)) &&
            (!part.date || (piece.substring(2, 4).toInt() in 1..12 && piece.substring(4, 6).toInt() in 0..31))
    }
}

private fun gs1Field(ai: Gs1Ai?, code: String, value: String) = Gs1DocumentField(
    value, code, ai?.title.orEmpty(), ai?.description.orEmpty(), GS1_STANDARD,
    if (ai != null && gs1Valid(ai, value)) Gs1SystemElementValidationStatus.Valid else Gs1SystemElementValidationStatus.FormatInvalid
)

private fun gs1Lookup(code: String) = gs1Table.firstOrNull { it.matches(code) }

/** Never null: an element with an unknown identifier ends the string and is reported as FormatInvalid. */
internal fun parseGs1(text: String): Gs1Document {
    if (text.startsWith("(")) {
        return Gs1Document(Regex("\\((\\d{2,4})\\)([^(]*)").findAll(text).map {
            gs1Field(gs1Lookup(it.groupValues[1]), it.groupValues[1], it.groupValues[2])
        }.toList())
    }
    val data = text.removePrefix("]C1").removePrefix("]e0").removePrefix("]d2").removePrefix("]Q3").trimStart(GS)
    val fields = mutableListOf<Gs1DocumentField>()
    var pos = 0
    while (pos < data.length) {
        val code = (2..4).map { data.substring(pos, minOf(pos + it, data.length)) }.firstOrNull { gs1Lookup(it) != null }
        if (code == null) {
            fields += gs1Field(null, "", data.substring(pos).replace(GS.toString(), ""))
            break
        }
        val ai = gs1Lookup(code)!!
        pos += code.length
        val end = ai.fixedLength?.let { minOf(pos + it, data.length) } ?: data.indexOf(GS, pos).let { if (it < 0) data.length else it }
        fields += gs1Field(ai, code, data.substring(pos, end))
        pos = if (end < data.length && data[end] == GS) end + 1 else end
    }
    return Gs1Document(fields)
}
