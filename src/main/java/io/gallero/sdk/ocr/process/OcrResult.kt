/*
 * Holds a recognition run's output: an optional sandwiched PDF, as a Document and a File, and
 * per-page text split into paragraph, line and word blocks.
 */
package io.gallero.sdk.ocr.process

import io.gallero.sdk.entity.Document
import java.io.File

data class OcrResult(
    @JvmField val sandwichedPdfDocument: Document? = null,
    @JvmField val sandwichedPdfDocumentFile: File? = null,
    @JvmField val ocrPages: List<OCRPage> = emptyList()
) {

    /**
     * Concatenates each page's text in list order with no separator; gives an empty string when
     * there are no pages.
     */
    fun getRecognizedText(): String {
        val text = StringBuilder()
        for (i in ocrPages.indices) {
            text.append(ocrPages[i].text)
        }
        return text.toString()
    }

    data class OCRPage(
        @JvmField val text: String,
        @JvmField val paragraphs: List<OcrResultBlock>,
        @JvmField val lines: List<OcrResultBlock>,
        @JvmField val words: List<OcrResultBlock>
    )
}
