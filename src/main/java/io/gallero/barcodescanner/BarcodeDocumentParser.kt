/*
 * Passes raw barcode text to a native method that returns JSON, then decodes that JSON into a
 * typed document or null.
 */
package io.gallero.barcodescanner

import io.gallero.barcodescanner.model.BarCodeFormattedResult

class BarcodeDocumentParser {
    @Suppress("UNUSED")
    fun parseDocument(input: String): BarCodeFormattedResult? {
        return InternalDocumentJsonDecoder.barcodeDocumentFromJson(parseToJson(input))
    }

    private external fun parseToJson(input: String): String
}
