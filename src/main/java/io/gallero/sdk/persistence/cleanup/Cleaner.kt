/*
 * Routes deletion requests for a document's thumbnail, its stored data, its pages and its draft
 * pages to the storage component that owns each kind of data. Document ids, names and pages are
 * passed straight through.
 */
package io.gallero.sdk.persistence.cleanup

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor

class Cleaner(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val pageStorageProcessor: PageStorageProcessor,
        private val draftPageStorageProcessor: DraftPageStorageProcessor
) {
    fun cleanUpDocumentThumbnail(document: Document) {
        documentStoreStrategy.eraseDocumentThumbnail(document.id)
    }

    fun cleanUpDocumentData(document: Document) {
        // Erasing a document's data needs both its id and its name.
        documentStoreStrategy.eraseDocument(document.id, document.name)
    }

    fun cleanUpPagesData(pages: List<Page>) {
        // Pages are erased one at a time in list order, and an empty list erases nothing.
        pages.forEach { page ->
            pageStorageProcessor.erasePageData(page)
        }
    }

    fun cleanUpAllDraftPagesData() {
        draftPageStorageProcessor.eraseAllPagesData()
    }

    fun cleanUpDraftPagesData(pages: List<Page>) {
        pages.forEach { page ->
            draftPageStorageProcessor.erasePageData(page)
        }
    }
}
