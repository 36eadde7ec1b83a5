package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft

/**
 * Turns a document draft into a stored document, e.g. by composing its pages into the document
 * file.
 */
interface DocumentProcessor {
    /**
     * @return the processed document with its pages and file, or null when nothing was produced
     */
    fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult?
}
