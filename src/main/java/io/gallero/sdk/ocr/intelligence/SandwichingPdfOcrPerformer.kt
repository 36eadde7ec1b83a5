/*
 * Runs OCR over a document's pages through OcrPdfRenderer to produce a PDF with a text layer, and
 * returns the text and blocks of each page. recognize first checks the OCR licence and requires at
 * least one language. It then iterates the renderer, which always ends in recycle, and stores the
 * pages' joined text on the document. If an IOException occurs, it logs the exception and composes
 * the PDF without a text layer through SimpleComposer. In that case the returned result keeps its
 * empty initial value.
 */
package io.gallero.sdk.ocr.intelligence

import android.os.SystemClock
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.docprocessing.compose.PdfRendererUriInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException

internal class SandwichingPdfOcrPerformer(private val sapManager: SapManager,
                                          private val pdfRenderer: OcrPdfRenderer,
                                          private val languages: Set<Language>?,
                                          private val documentStoreStrategy: DocumentStoreStrategy,
                                          private val simpleComposer: SimpleComposer,
                                          config: OcrSettings,
                                          private val document: Document,
                                          private val ocrInput: OcrInput,
                                          private val pageSize: PDFPageSize) : OcrPerformer {
    private val logger: Logger = LoggerProvider.getLogger()
    private val ocrSettings: OcrSettings = config

    /**
     * This changes the passed document in place: it marks OCR as done, stores the text, and logs
     * the language if one is set.
     */
    private fun applyDetectedText(document: Document, detectedText: String) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = detectedText
        logDocumentLanguage(document)
    }

    @Throws(IOException::class)
    override fun recognize(): OcrResult {
        // This empty result, with no document, no file and no pages, is what callers get when the
        // licence check fails or the fallback composer runs.
        var ocrResult = OcrResult(null, null, listOf())
        // Without a licence it returns at once: nothing is rendered or timed, and the document is
        // not changed.
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) return ocrResult
        val ocrStartedMillis = SystemClock.elapsedRealtime()
        try {
            // A null or empty language set throws OcrBlobException before any renderer is created.
            if (languages.isNullOrEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                throw OcrBlobException("OCR languages blobs are not available")
            }
            ocrResult = performOcr()
            // Page texts are joined in page order with no separator. The destructuring takes the
            // first component of each page, which is its text.
            applyDetectedText(document, ocrResult.ocrPages.fold(StringBuilder()) { sb, (text) -> sb.append(text) }.toString())
        } catch (e: IOException) {
            logger.logException(e)
            // fall back to composing the PDF without a text layer
            val pdfRendererInput = when (ocrInput) {
                is OcrPagesInput -> PdfRendererPagesInput(ocrInput.pages)
                is OcrBitmapInput -> throw IOException("Simple PDF composer doesn't support Bitmap input image!")
                is OcrUrisInput -> PdfRendererUriInput(ocrInput.uris, ocrInput.encryptedInput)
            }
            simpleComposer.composeDocument(document, pdfRendererInput, PdfConfig(pageSize))
        }

        // The elapsed time is logged both after successful OCR and after the fallback.
        logElapsedTime(ocrStartedMillis)
        return ocrResult
    }

    private fun logDocumentLanguage(document: Document) {
        if (document.language != null) {
            logger.d("OCR", "Document language assigned: " + document.language?.ocrBlobLanguageTag)
        }
    }

    @Throws(IOException::class)
    private fun performOcr(): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $languages")
        // recognize calls this only after rejecting a null or empty language set, so the non-null
        // assertion holds here.
        val renderIterator = pdfRenderer.startRender(document, ocrInput, languages!!, ocrSettings, pageSize)
        try {
            val ocrPages = mutableListOf<OcrResult.OCRPage>()
            // Each renderNextPage call replaces the iterator's result lists, so each OCRPage keeps
            // the references for its own page only. Items whose image file is missing produce
            // pages with empty text and no blocks.
            while (renderIterator.renderNextPage()) {
                logger.d("OCR", "Page rendered: " + renderIterator.detectedText)
                val ocrPage = OcrResult.OCRPage(
                        renderIterator.detectedText,
                        renderIterator.detectedParagraphs,
                        renderIterator.detectedLines,
                        renderIterator.detectedWords
                )
                ocrPages.add(ocrPage)
            }
            return OcrResult(document, documentStoreStrategy.getDocumentFile(document.id, document.name), ocrPages)
        } finally {
            // The finally block releases Tesseract and the renderer even when a page throws,
            // before the exception reaches the fallback in recognize.
            renderIterator.recycle()
        }
    }

    private fun logElapsedTime(ocrStartedMillis: Long) {
        val ocrFinishedMillis = SystemClock.elapsedRealtime()
        // Milliseconds are converted to seconds for the log, for example 2500 ms becomes 2.5 sec.
        val totalTime = (ocrFinishedMillis - ocrStartedMillis).toFloat()
        logger.d("OCR", "Ocr total: " + totalTime / 1000 + " sec")
    }
}
