/*
 * Turns a document draft into a composed PDF: the document's directory is created if needed, the
 * composer factory picks a composer for the document, and that composer receives the draft's pages
 * and requested page size. The processor monitor then updates the document from the stored files.
 * The result bundles the same document, the draft's own page list and the PDF file looked up in
 * the store.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Default processor for documents.
 * Composes the PDF into the document directory and updates the document's file size and thumbnail path.
 */
internal class DefaultDocumentProcessor(
        private val documentStore: DocumentStoreStrategy,
        private val composerFactory: ComposerFactory,
        private val processorMonitor: ProcessorMonitor<Document>
) : DocumentProcessor {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Composition must run before the monitor call, because the monitor reads the length of the
     * file the composer just wrote. In the reverse order the size would describe a missing or
     * stale file.
     */
    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        val document = documentDraft.document

        // compose PDF
        composeDocumentPages(document, documentDraft.pages, documentDraft.pageSize)

        // set file size and thumbnail path
        processorMonitor.onProcessed(document)

        val documentFile = documentStore.getDocumentFile(document.id, document.name)
        return DocumentProcessingResult(document, documentDraft.pages, documentFile)
    }

    private fun composeDocumentPages(document: Document, pages: List<Page>, pdfSize: PDFPageSize) {
        documentStore.ensureDocumentDirectory(document.id)

        val documentComposer = composerFactory.composerForDocument(document)
        logger.d("Processing", "(${document.name}) Using composer: ${documentComposer.javaClass.simpleName}")

        val input = PdfRendererPagesInput(pages)
        val config = PdfConfig((pdfSize))

        documentComposer.composeDocument(document, input, config)
    }
}
