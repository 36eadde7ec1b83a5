/*
 * Converts barcode scanner results into maps ready for JSON, and turns option strings from the
 * caller into SDK enums. BarcodeScanningResult.toJson builds one map per barcode. When a barcode
 * carries a formatted result, it calls BarCodeFormattedResult.toJson, which merges base fields
 * with whatever parse() returns from its dispatch on the document class. Barcode formats and
 * document formats are converted in both directions through SBNWJsonConverters. Checksum
 * algorithms and density use explicit string tables that throw SBSDKOptionNotHandled for any
 * string they do not list.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417Document
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocument
import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.swissqr.SwissQRDocument
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments.toJson
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions

/**
 * A null receiver or a null barcodeItems list still produces a map, as {"barcodes": []}, so the
 * caller always gets the "barcodes" key.
 */
fun BarcodeScanningResult?.toJson(): Map<String, Any> = mapOf(
        "barcodes" to mutableListOf<Map<String, Any>>().apply {
            this@toJson?.barcodeItems?.forEach { barcode ->
                add(
                        mutableMapOf<String, Any>(
                                BarcodeKeys.text to barcode.text,
                                BarcodeKeys.textWithExtension to barcode.textWithExtension,
                                BarcodeKeys.barcodeFormat to barcode.barcodeFormat.toJson(),
                                BarcodeKeys.rawBytes to barcode.rawBytes.toJson(),
                                BarcodeKeys.parsedSuccessful to false
                        ).apply {
                            // parsedSuccessful starts as false and is overwritten only when a
                            // formatted result exists; without one, the formattedResult key is
                            // left out entirely.
                            barcode.formattedResult?.let {
                                put(BarcodeKeys.parsedSuccessful, it.parsedSuccessful)
                                put(BarcodeKeys.formattedResult, it.toJson())
                            }
                        }
                )
            }
        }
)

/**
 * The base map holds parsedSuccessful and documentFormat, and parsed keys are copied on top of it,
 * so a parsed key with the same name replaces the base value.
 */
fun BarCodeFormattedResult.toJson(): Map<String, Any> {
    val result: MutableMap<String, Any> = mutableMapOf(
            BarcodeKeys.parsedSuccessful to parsedSuccessful,
            "documentFormat" to documentFormat
    )
    val parsed = parse()
    // Null values are skipped because the result map cannot hold null; for example, a parsed map
    // {"a": 1, "b": null} adds only "a". When parse() returns null, only the two base keys remain.
    parsed?.keys?.forEach { key ->
        result[key] = parsed[key] ?: return@forEach
    }
    return result
}


/**
 * Each listed document class goes to its type-specific toJson, and any other subclass yields null,
 * so its output carries only the base fields.
 */
private fun BarCodeFormattedResult.parse(): Map<String, Any?>? {
    return when (this) {
        is AAMVADocument -> {
            toJson()
        }
        is BoardingPassDocument -> {
            toJson()
        }
        is Gs1Document -> {
            toJson()
        }
        is IDCardPDF417Document -> {
            toJson()
        }
        is MedicalCertificateDocument -> {
            toJson()
        }
        is DEMedicalPlanDocument -> {
            toJson()
        }
        is SEPADocument -> {
            toJson()
        }
        is SwissQRDocument -> {
            toJson()
        }
        is VCardDocument -> {
            toJson()
        }
        else -> {
            null
        }
    }
}

/**
 * Keeps the input order and any duplicates, converting each string on its own.
 */
fun List<String>.toSdkBarcodeFormats(): List<BarcodeFormat> {
    return map { it.toSdkBarcodeFormat() }
}

fun BarcodeFormat.toJson(): String {
    return SBNWJsonConverters.barcodeFormat.convertToJsonValue(this)
}

fun String.toSdkBarcodeFormat(): BarcodeFormat {
    return SBNWJsonConverters.barcodeFormat.convertToSdkValue(this)
}

fun List<String>.toSdkBarcodeDocumentFormats(): List<BarcodeDocumentFormat> {
    return map { it.toSdkBarcodeDocumentFormat() }
}

fun BarcodeDocumentFormat.toJson(): String {
    return SBNWJsonConverters.barcodeDocumentFormat.convertToJsonValue(this)
}

fun String.toSdkBarcodeDocumentFormat(): BarcodeDocumentFormat {
    return SBNWJsonConverters.barcodeDocumentFormat.convertToSdkValue(this)
}

/**
 * Matching is exact and case-sensitive, so "mod10" throws while "Mod10" maps.
 */
fun String.toSdkMsiPlesseyChecksumAlgorithm(): MSIPlesseyChecksumAlgorithm {
    return when(this) {
        "Mod1010" -> MSIPlesseyChecksumAlgorithm.Mod1010
        "Mod1110IBM" -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
        "Mod1110NCR" -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
        "Mod11IBM" -> MSIPlesseyChecksumAlgorithm.Mod11IBM
        "Mod11NCR" -> MSIPlesseyChecksumAlgorithm.Mod11NCR
        "None" -> MSIPlesseyChecksumAlgorithm.None
        "Mod10" -> MSIPlesseyChecksumAlgorithm.Mod10
        else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
    }
}

/**
 * Only the upper-case strings "LOW" and "HIGH" are accepted; "low" throws SBSDKOptionNotHandled.
 */
fun String.toSdkBarcodeDensity(): BarcodeDensity {
    return when(this) {
        "LOW" -> BarcodeDensity.LOW
        "HIGH" -> BarcodeDensity.HIGH
        else -> throw SBNWCommonExceptions.SBSDKOptionNotHandled(this)
    }
}
