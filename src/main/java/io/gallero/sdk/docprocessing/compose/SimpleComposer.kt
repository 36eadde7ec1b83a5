/*
 * Builds a PDF from page images or image files and saves it as the document's stored file.
 * composeDocument rejects documents whose size is above zero. It then adds one PDF page for each
 * image it can use, writes the PDF through FileIOProcessor and clears the composer cache last.
 * Pages are only ever added through addJPGImageKeepRatio, and PNG sources are first re-encoded as
 * JPEG files in the cache directory. For each image, the pixel bounds are read without decoding
 * the bitmap, and PdfUtils.calculatePageBounds turns them into page bounds for the chosen page
 * size.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF

import crl.android.pdfwriter.PDFWriter

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.pdf.PdfUtils

import java.io.File
import java.io.IOException

class SimpleComposer(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val composerCache: ComposerCache,
    private val fileIOProcessor: FileIOProcessor
) : Composer {

    override fun composeDocument(
        document: Document,
        input: PdfRendererInput,
        composerConfig: ComposerConfig
    ) {
        // A document with a size above zero counts as already existing and is rejected before any
        // PDF work starts.
        if (document.size > 0) {
            throw IOException("Document already exists")
        }
        val pdfWriter = PDFWriter()
        // Any config that is not a PdfConfig, including the interface default, gives FROM_IMAGE
        // page sizing.
        val pageSize = (composerConfig as? PdfConfig)?.pdfPageSize ?: PDFPageSize.FROM_IMAGE

        writeInput(pdfWriter, input, pageSize)

        writeDocumentFile(document, pdfWriter)

        // The cache is cleared only on success. An exception thrown earlier leaves any re-encoded
        // JPEG files in the cache directory.
        composerCache.clear()
    }

    private fun writeInput(
        pdfWriter: PDFWriter,
        input: PdfRendererInput,
        pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE
    ) {
        // Stored pages are always read through FileIOProcessor. URI files use it only when
        // inputEncrypted is true.
        when (input) {
            is PdfRendererPagesInput -> input.pages.forEach { page ->
                addImageToPdf(resolvePageFile(page), true, pageSize, pdfWriter)
            }
            is PdfRendererUriInput -> input.uris.forEach {
                // A URI with a null path is skipped, so it adds no page.
                it.path?.let { path ->
                    addImageToPdf(File(path), input.inputEncrypted, pageSize, pdfWriter)
                }
            }
        }
    }

    private fun addImageToPdf(
        image: File,
        useFileIOProcessor: Boolean,
        pageSize: PDFPageSize,
        pdfWriter: PDFWriter
    ) {
        // Bounds are measured on the source file, so for a PNG they come from the PNG and not from
        // its JPEG copy.
        val convertedBounds = PdfUtils.calculatePageBounds(
            pageSize,
            readImageBounds(useFileIOProcessor, image),
            0
        )
        // The test is an exact string comparison on the file extension, so it depends on letter
        // case.
        if (image.extension == CameraImageFormat.PNG.formatExtension.replace(".", "")) {
            // PNG images are re-encoded as JPEG in the cache directory before being added
            val compositionDirectory = composerCache.getCacheDir()

            if (!compositionDirectory.exists()) {
                compositionDirectory.mkdirs()
            }

            // The JPEG keeps the source's base name, so two PNG inputs with the same name map to
            // the same cache file.
            val jpgFile = File(
                compositionDirectory,
                image.nameWithoutExtension + CameraImageFormat.JPG.formatExtension
            )
            val sourceBitmap = if (useFileIOProcessor) fileIOProcessor.readImage(image) else
                BitmapFactory.decodeFile(image.path)
            // If decoding returns null, the image is skipped and the PDF gets no page for it.
            if (sourceBitmap != null) {
                fileIOProcessor.writeImage(sourceBitmap, Bitmap.CompressFormat.JPEG, 100, jpgFile)
                // true is passed here because writeImage produced this file, so its stream is
                // opened through FileIOProcessor.
                addPageWithImage(convertedBounds, pdfWriter, jpgFile, true)
            }
        } else {
            addPageWithImage(convertedBounds, pdfWriter, image, useFileIOProcessor)
        }
    }

    private fun readImageBounds(useFileIOProcessor: Boolean, image: File): Rect {
        val bounds = Rect()

        // Only the header is decoded, which fills outWidth and outHeight. For example, a 3000 by
        // 4000 image gives Rect(0, 0, 3000, 4000).
        BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }.also {
            if (useFileIOProcessor) {
                fileIOProcessor.readImage(image, it)
            } else {
                BitmapFactory.decodeFile(image.path, it)
            }

            bounds.set(0, 0, it.outWidth, it.outHeight)
        }

        return bounds
    }

    private fun resolvePageFile(page: Page): File {
        val documentFile = File(
            pageFileStorage.getImageURI(
                page.pageId,
                PageFileStorage.PageFileType.DOCUMENT
            ).path
        )
        val originalFile = File(
            pageFileStorage.getImageURI(
                page.pageId,
                PageFileStorage.PageFileType.ORIGINAL
            ).path
        )
        // The DOCUMENT image is preferred. The ORIGINAL file is returned without any check that it
        // exists.
        return if (documentFile.exists()) documentFile else originalFile
    }

    private fun addPageWithImage(
        convertedBounds: RectF,
        pdfWriter: PDFWriter,
        image: File,
        useFileIOProcessor: Boolean
    ) {
        with(convertedBounds) {
            // Page dimensions are truncated to whole units, so a width of 595.8 becomes 595.
            val pageWidth = width().toInt()
            val pageHeight = height().toInt()

            pdfWriter.newPage(pageWidth, pageHeight)

            // The lambda lets the writer open the image, through FileIOProcessor or as a plain
            // FileInputStream depending on the flag.
            pdfWriter.addJPGImageKeepRatio(pageWidth, pageHeight, 0, image.path) {
                openImageStream(useFileIOProcessor, it)
            }
        }
    }

    private fun openImageStream(useFileIOProcessor: Boolean, file: File) =
        if (useFileIOProcessor) fileIOProcessor.openFileInputStream(file) else file.inputStream()

    private fun writeDocumentFile(document: Document, pdfWriter: PDFWriter) {
        val documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)

        // If openFileOutputStream returns null, nothing is written and no error is raised. use
        // closes the stream after the flush.
        fileIOProcessor.openFileOutputStream(documentFile)?.use { fos ->
            pdfWriter.write(fos)

            fos.flush()
        }
    }
}
