/*
 * Holds the key strings used by the MRZ converter; the travelDocType constant is written out as
 * "documentType" in the output.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

/*
 * Public JSON-like method keys
 */
internal object MrzKeys {
    const val recognitionSuccessful = "recognitionSuccessful"
    const val travelDocType = "documentType"
    const val checkDigitsCount = "checkDigitsCount"
    const val validCheckDigitsCount = "validCheckDigitsCount"
    const val fields = "fields"
    const val rawMrz = "rawMrz"

    object Field {
        const val name = "name"
        const val value = "value"
        const val averageRecognitionConfidence = "confidence"
    }
}
