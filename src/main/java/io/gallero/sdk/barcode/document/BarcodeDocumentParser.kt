package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.model.BarCodeFormattedResult

/**
 * Parses the text of a barcode into one of the supported documents (see
 * [io.gallero.sdk.barcode.entity.BarcodeDocumentFormat]).
 */
interface BarcodeDocumentParser {
    /**
     * @param input the text of the barcode.
     * @return the parsed document, or null if the text holds no supported document or the
     * barcode feature is not licensed.
     */
    fun parseDocument(input: String): BarCodeFormattedResult?
}
