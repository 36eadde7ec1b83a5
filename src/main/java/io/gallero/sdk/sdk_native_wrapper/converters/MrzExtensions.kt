/*
 * Turns an MRZ recognition result into a map keyed by the MrzKeys constants, with the document
 * type as an upper-case string. Fields whose value is empty are dropped, and each remaining field
 * becomes a small map of name, value and confidence.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.mrzscanner.model.MRZDocumentType
import io.gallero.mrzscanner.model.MRZRecognitionResult

internal fun MRZRecognitionResult.toJson(): SBMap = mapOf(
    MrzKeys.recognitionSuccessful to recognitionSuccessful,
    MrzKeys.travelDocType to travelDocType.toJson(),
    MrzKeys.checkDigitsCount to checkDigitsCount,
    MrzKeys.validCheckDigitsCount to validCheckDigitsCount,
    // Fields with an empty value are left out
    MrzKeys.fields to this.fields.mapNotNull {
        // Returning null here lets mapNotNull remove the empty field from the list.
        if (it.value.isNotEmpty()) mapOf(
            MrzKeys.Field.name to it.name.toString(),
            MrzKeys.Field.value to it.value,
            MrzKeys.Field.averageRecognitionConfidence to it.averageRecognitionConfidence
        ) else null
    },
    MrzKeys.rawMrz to rawMrz
)

/**
 * Each document type has its own branch and there is no else, so adding a type requires a new
 * entry.
 */
internal fun MRZDocumentType.toJson(): String = when (this) {
    MRZDocumentType.Passport -> "PASSPORT"
    MRZDocumentType.TravelDocument -> "TRAVEL_DOCUMENT"
    MRZDocumentType.Visa -> "VISA"
    MRZDocumentType.IDCard -> "ID_CARD"
    MRZDocumentType.SwissDriverLicense -> "SWISS_DRIVER_LICENSE"
    MRZDocumentType.Undefined -> "UNDEFINED"
}
