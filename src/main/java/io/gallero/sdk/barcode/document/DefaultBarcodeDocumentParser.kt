/*
 * Delegates each parseDocument call, input and nullable result unchanged, to one core parser held
 * per instance.
 */
package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.model.BarCodeFormattedResult

internal class DefaultBarcodeDocumentParser : BarcodeDocumentParser {

    val coreParser = io.gallero.barcodescanner.BarcodeDocumentParser()

    override fun parseDocument(input: String): BarCodeFormattedResult? = coreParser.parseDocument(input)
}
