/*
 * Composes a Document with recognized text. After a license check it collects the languages that
 * have OCR blobs and feeds the pages or URIs to OcrPdfRenderer one page at a time. It then joins
 * the text, marks the document DONE and stores the text on it. The page size comes from a
 * PdfConfig when one is given. An IOException anywhere in that path hands the same document, input
 * and config to SimpleComposer instead. recognizeText and startOcr reach the same rendering loop
 * with caller-chosen languages and never touch the document's OCR fields.
 */
package io.gallero.sdk.ocr.process.compose

import android.os.SystemClock
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerConfig
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererInput
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.docprocessing.compose.PdfRendererUriInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.ocr.intelligence.OcrInput
import io.gallero.sdk.ocr.intelligence.OcrPagesInput
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.OcrUrisInput
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

class OcrComposer(
    @JvmField val blobManager: BlobManager,
    @JvmField val pdfRenderer: OcrPdfRenderer,
    @JvmField val simpleComposer: SimpleComposer,
    @JvmField val sapManager: SapManager,
    @JvmField val ocrSettings: OcrSettings
) : Composer {

    @JvmField
    val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class)
    override fun composeDocument(document: Document, input: PdfRendererInput, config: ComposerConfig) {
        // Without an OCR license this returns at once, so neither OCR nor the SimpleComposer
        // fallback runs.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            return
        }

        try {
            // Taken before the blob lookup, so the logged total covers the language lookup,
            // rendering and applying the text; elapsedRealtime is monotonic and unaffected by
            // wall-clock changes.
            val ocrStartedMillis = SystemClock.elapsedRealtime()
            val ocrLanguages = blobManager.allLanguagesWithAvailableOcrBlobs
            if (ocrLanguages.isEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                throw OcrBlobException("OCR languages blobs are not available")
            }

            val detectedText = startOcr(document, input, ocrLanguages, pageSizeOf(config))
            // Reached only when every page rendered without an IOException, so this composer sets
            // DONE only after a complete run.
            applyOcrText(document, detectedText)
            logOcrTotalTime(document, ocrStartedMillis)
        } catch (e: IOException) {
            // Fall back to composing the document without OCR
            simpleComposer.composeDocument(document, input, config)
        }
    }

    // Only a PdfConfig chooses the page size; any other config gives FROM_IMAGE, as in SimpleComposer.
    private fun pageSizeOf(config: ComposerConfig) = (config as? PdfConfig)?.pdfPageSize ?: PDFPageSize.FROM_IMAGE

    /**
     * Uses the default FROM_IMAGE page size and returns the joined text without writing ocrStatus
     * or ocrText on the document.
     */
    @Throws(IOException::class)
    fun recognizeText(
        document: Document,
        pdfRendererInput: PdfRendererInput,
        languages: Set<Language>
    ): String {
        return startOcr(document, pdfRendererInput, languages)
    }

    @Throws(IOException::class)
    fun startOcr(
        document: Document,
        pdfRendererInput: PdfRendererInput,
        availableLanguages: Set<Language>,
        pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE
    ): String {
        logger.d("OCR", "Starting OCR with languages: $availableLanguages")
        return renderDetectedText(document, pdfRendererInput, availableLanguages, pageSize)
    }

    @Throws(IOException::class)
    fun renderDetectedText(
        document: Document,
        input: PdfRendererInput,
        availableLanguages: Set<Language>,
        pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE
    ): String {
        // The when has no else, so it compiles only while these two are the only PdfRendererInput
        // subtypes; a new subtype needs its own branch here.
        val ocrInput: OcrInput = when (input) {
            is PdfRendererPagesInput -> OcrPagesInput(input.pages)
            is PdfRendererUriInput -> OcrUrisInput(input.uris, input.inputEncrypted)
        }
        // Because recycle sits in the finally block, it runs on every path after this call,
        // including when renderNextPage throws.
        val renderer = pdfRenderer.startRender(document, ocrInput, availableLanguages, ocrSettings, pageSize)
        try {
            // Each call processes one page and returns false once no pages remain; detectedText
            // holds only the last page, so the pages' texts are joined here.
            val detectedText = StringBuilder()
            while (renderer.renderNextPage()) {
                logger.d("OCR", "Page rendered: ${renderer.detectedText}")
                detectedText.append(renderer.detectedText)
            }
            // Empty when the renderer reports no pages; pages are joined with no separator, so
            // page texts "ab" and "cd" give "abcd".
            return detectedText.toString()
        } finally {
            renderer.recycle()
        }
    }

    /**
     * Sets DONE whether detectedText is null, empty or filled.
     */
    fun applyOcrText(document: Document, detectedText: String?) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = detectedText
        logDocumentLanguage(document)
    }

    fun logOcrTotalTime(document: Document, ocrStartedMillis: Long) {
        if (document.language == null) {
            return
        }

        // Elapsed milliseconds are divided as a float into seconds, so 2500 ms is logged as 2.5
        // sec.
        val ocrTotalTimeMillis = SystemClock.elapsedRealtime() - ocrStartedMillis
        logger.d("OCR", "Ocr total: ${ocrTotalTimeMillis / 1000.0f} sec")
    }

    fun logDocumentLanguage(document: Document) {
        if (document.language == null) {
            return
        }
        logger.d("OCR", "Document language assigned: ${document.language?.ocrBlobLanguageTag}")
    }
}
