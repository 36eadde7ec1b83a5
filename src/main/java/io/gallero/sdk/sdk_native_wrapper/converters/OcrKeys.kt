/*
 * Holds the key strings for the OCR converters; pdfOutputUri is written as "pdfFileUri", and Type
 * names the top-level key for each result shape.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

/*
 * Public JSON-like method keys
 */
internal object OcrKeys {
    const val text = "text"
    const val pages = "pages"
    const val boundingBox = "boundingBox"
    const val confidence = "confidence"
    const val pdfOutputUri = "pdfFileUri"

    /*
     * Result format keys
     */
    object Type {
        const val plainText = "plainText"
        const val jsonData = "jsonData"
    }

    object Page {
        const val text = "text"
        const val words = "words"
        const val lines = "lines"
        const val paragraphs = "paragraphs"
    }
}
