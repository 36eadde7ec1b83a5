/*
 * Builds a PDF file either from image uris or from stored pages, and returns null without doing
 * any work when the PDF creation license check fails. In the image path, uris that are not file
 * uris are copied into cache files, the copies are composed into a new Document, they are deleted,
 * and the result is looked up from the store strategy. In the page path, the pages go into a
 * draft, the first extracted document draft gets the page size, and the document processor builds
 * the file. Both paths name the new document with a random UUID.
 */
package io.gallero.sdk.process

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererUriInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

internal class GalleroPDFRenderer(
        private val context: Context,
        private val fileIOProcessor: FileIOProcessor,
        private val documentDraftExtractor: DocumentDraftExtractor,
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val documentProcessor: DocumentProcessor,
        private val simpleComposer: SimpleComposer,
        private val cleaner: Cleaner,
        private val sapManager: SapManager
) : PDFRenderer {

    /**
     * Copies the image behind a uri that is not a file uri into the cache, through the content
     * resolver, which fails on schemes it can't open.
     */
    private fun getFileFromContentUri(uri: Uri): File {
        return run {
            val input = context.contentResolver.openInputStream(uri)
                ?: throw IOException("Can't get input stream from content uri ${uri.path}")
            // use closes the input stream once the copy finishes or throws.
            input.use {
                val file = File(FileUtils.getExternalCacheDirOrShowError(context, CACHE_DIR),
                        UUID.randomUUID().toString() + ".jpg")
                file.createNewFile()
                val output = fileIOProcessor.openFileOutputStream(file)
                    ?: throw IOException("Can't create output stream for temporary image file ${file.path}")
                // saveStreamToFile closes the output stream, so the cache file is complete before
                // it is returned.
                saveStreamToFile(output, input)
                file
            }
        }
    }

    /**
     * Reads the whole input into memory and writes it in one call; only the output is closed here,
     * because the caller owns the input.
     */
    private fun saveStreamToFile(fileOutputStream: OutputStream, inputStream: InputStream) {
        fileOutputStream.use {
            it.write(inputStream.readBytes())
        }
    }

    override fun renderDocumentFromImages(imageFileUris: List<Uri>,
                                          sourceFilesEncrypted: Boolean,
                                          pageSize: PDFPageSize): File? {
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            return null
        }

        // Collects only the cache copies, so that the caller's own files are never deleted below.
        val tempImageFiles = ArrayList<File>()

        // File uris are used as they are and every other uri is copied, keeping the caller's order.
        val files = imageFileUris.map { uri ->
            if (uri.scheme == ContentResolver.SCHEME_FILE) uri else
                Uri.fromFile(getFileFromContentUri(uri).also { tempImageFiles.add(it) })
        }
        // The id is a UUID plus ".pdf" and the name repeats it, so lookup by id and name finds the
        // same file; pagesCount is one page per input uri.
        val document = Document().apply {
            id = "${UUID.randomUUID()}.pdf"
            name = id
            pagesCount = files.size
        }
        val fileUris = files.map {
            // Resolve each uri to a file path and pass it on as a file uri
            val path = FileChooserUtils.getPath(context, it)
            Uri.fromFile(File(path))
        }
        // Must run before the temporary files are deleted, because the composer reads the image
        // files behind these uris.
        simpleComposer.composeDocument(document, PdfRendererUriInput(fileUris, sourceFilesEncrypted),
                PdfConfig(pageSize))

        // Removes the cache copies after composing; the results of delete are ignored.
        tempImageFiles.forEach { it.delete() }

        // The composer returns nothing here, so the output file is found again from the document's
        // id and name.
        return documentStoreStrategy.getDocumentFile(document.id, document.name)
    }

    override fun renderDocumentFromPages(pages: List<Page>, pageSize: PDFPageSize): File? {
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            return null
        }
        // toMutableList copies the pages, so the draft does not share the caller's list.
        val draft = SnappingDraft(pages.toMutableList()).apply {
            documentName = UUID.randomUUID().toString()
        }
        // Only the first extracted draft is used; an empty result throws
        // IndexOutOfBoundsException.
        val docDraft = documentDraftExtractor.extract(draft)[0];
        docDraft.pageSize = pageSize

        val processingResult = documentProcessor.processDocument(docDraft)
        // A null processing result skips thumbnail cleanup and makes the method return null.
        processingResult?.let {
            cleaner.cleanUpDocumentThumbnail(processingResult.document)
        }
        return processingResult?.documentFile
    }

    companion object {
        private const val CACHE_DIR = "galleroPdfRenderer"
    }
}
