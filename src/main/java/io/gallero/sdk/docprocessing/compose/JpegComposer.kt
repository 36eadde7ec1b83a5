/*
 * Writes a single-image document by copying one image file onto the document's stored file, with
 * no rendering. Page input uses the page's DOCUMENT image when it exists and falls back to the
 * ORIGINAL image. URI input copies the file at the URI's path. DocumentStoreStrategy supplies the
 * target file from the document id and name, and each copy overwrites an existing file.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

class JpegComposer(private val documentStoreStrategy: DocumentStoreStrategy, private val pageFileStorage: PageFileStorage) : Composer {
    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class)
    private fun copyPageToDocument(document: Document, page: Page) {
        val documentPage = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val originalPage = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)
        (if (documentPage.exists()) documentPage else originalPage)
            .copyTo(documentStoreStrategy.getDocumentFile(document.id, document.name), true)
    }

    @Throws(IOException::class)
    override fun composeDocument(document: Document, input: PdfRendererInput, composerConfig: ComposerConfig) {
        // Input with zero images or several images fails with IllegalArgumentException rather than
        // IOException. For example, two URIs throw before anything is copied.
        if (input.size != 1) throw IllegalArgumentException("Composer can only take 1 page")

        // A URI whose path is null copies nothing and raises no error, so the document file is
        // left as it was.
        when (input) {
            is PdfRendererPagesInput -> copyPageToDocument(document, input.pages[0])
            is PdfRendererUriInput -> documentStoreStrategy.getDocumentFile(document.id, document.name)
                .let { documentFile -> input.uris[0].path?.let { path -> File(path).copyTo(documentFile, true) } }
        }
    }
}
