/*
 * Fills in a document's size and thumbnail path after processing. The size is the current length
 * of the document's file in the store, which is 0 if that file does not exist. The thumbnail path
 * is the path of the store's thumbnail file for the document's id.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy

/**
 * Postprocess given [Document], fills thumbnail path and size.
 *
 */
internal class DocumentProcessorMonitor(private val documentStore: DocumentStoreStrategy) : ProcessorMonitor<Document> {

    override fun onProcessed(objectToProcess: Document) {
        val documentId = objectToProcess.id
        val documentFile = documentStore.getDocumentFile(documentId, objectToProcess.name)
        val thumbnailFile = documentStore.getThumbnailFile(documentId)

        objectToProcess.size = documentFile.length()
        objectToProcess.thumbnailUri = thumbnailFile.path
    }
}
