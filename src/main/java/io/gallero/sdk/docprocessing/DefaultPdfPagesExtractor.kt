/*
 * Renders each page of a PDF into a bitmap with PdfRenderer, then either writes it as a compressed
 * image file (imageUrlsFromPdf) or hands it to page storage (pagesFromPdf). Both public methods
 * share one loop: open the page, scale its size, draw it on a white bitmap, store the result, free
 * the page and bitmap, then report progress. Cancellation is polled before each page and once more
 * after the loop. A cancelled run removes everything it created and throws
 * OperationCancelledException. Only IOException is rewrapped as PdfImportException.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Creates image files or stored pages from the pages of a PDF file.
 */
internal class DefaultPdfPagesExtractor(val pageFileStorage: PageFileStorage,
                                        val fileIOProcessor: FileIOProcessor) : PdfPagesExtractor {

    /**
     * Returns file URIs in page order. Progress reports the zero-based index with the total, so a
     * three-page PDF gives (0,3), (1,3), (2,3).
     */
    override fun imageUrlsFromPdf(pdfFile: File, outputDir: File, prefix: String, compression: Bitmap.CompressFormat, quality: Int, scaling: Float, bitmapConfig: Bitmap.Config, cancelCallback: LongOperationCancelCallback?, progressCallback: ProgressCallback?): List<Uri> {
        val result = ArrayList<Uri>()

        try {
            val pfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = PdfRenderer(pfd)
            for (i in 0 until renderer.pageCount) {
                if (cancelCallback?.isCanceled() == true) {
                    break
                }
                val page = renderer.openPage(i)
                val (width, height) = scaledPageSize(scaling, page)
                val bitmap = renderPage(width, height, bitmapConfig, page)
                val outputFile = writePageImage(fileIOProcessor, prefix, i, compression, outputDir, bitmap, quality)
                page.close()
                bitmap.recycle()
                result.add(Uri.fromFile(outputFile))
                progressCallback?.onPageProcessed(i, renderer.pageCount)
            }
            renderer.close()
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        }

        // Checked again here so that a cancel arriving during the last page, after the loop's own
        // check, still discards the output. Files already written are deleted through the path of
        // their file URIs.
        if (cancelCallback?.isCanceled() == true) {
            // user has cancelled the long op, delete the created files
            for (uri in result) {
                File(uri.path.toString()).delete()
            }
            result.clear()
            throw OperationCancelledException()
        }
        return result
    }

    override fun pagesFromPdf(pdfFile: File, scaling: Float, bitmapConfig: Bitmap.Config, cancelCallback: LongOperationCancelCallback?, progressCallback: ProgressCallback?): List<String> {
        val result = ArrayList<String>()

        try {
            val pfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = PdfRenderer(pfd)
            for (i in 0 until renderer.pageCount) {
                if (cancelCallback?.isCanceled() == true) {
                    break
                }
                val page = renderer.openPage(i)
                val (width, height) = scaledPageSize(scaling, page)
                val bitmap = renderPage(width, height, bitmapConfig, page)
                val pageId = pageFileStorage.add(bitmap, PageImageSource.IMPORT)
                bitmap.recycle()
                page.close()
                result.add(pageId)
                progressCallback?.onPageProcessed(i, renderer.pageCount)
            }
            renderer.close()
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while converting pdf to pages")
        }

        // Same late check as in imageUrlsFromPdf, but cleanup removes each stored page id from
        // page storage instead of deleting files.
        if (cancelCallback?.isCanceled() == true) {
            // user has cancelled the long op, remove the created pages
            for (pageId in result) {
                pageFileStorage.remove(pageId)
            }
            result.clear()
            throw OperationCancelledException()
        }
        return result
    }


    private fun renderPage(width: Int, height: Int, bitmapConfig: Bitmap.Config, page: PdfRenderer.Page): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        // Filled white first so that transparent areas of the PDF page come out white rather than
        // transparent in the rendered image.
        bitmap.eraseColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return bitmap
    }

    private fun writePageImage(fileIOProcessor: FileIOProcessor,
                               prefix: String,
                               pageNumber: Int,
                               compression: Bitmap.CompressFormat,
                               outputDir: File,
                               bitmap: Bitmap,
                               quality: Int): File {
        // The page number in the file name is one-based: prefix "scan", index 0 and PNG give
        // "scan_1.png" inside outputDir.
        val file = outputDir.resolve(buildPageFileName(prefix, pageNumber + 1, compression))
        fileIOProcessor.writeImage(bitmap, compression, quality, file)
        return file
    }

    /**
     * Sizes are the page's own dimensions times scaling, truncated by toInt. For example, a 595 x
     * 842 page at 1.5 gives 892 x 1263.
     */
    private fun scaledPageSize(scaling: Float, page: PdfRenderer.Page): Pair<Int, Int> {
        val width = (page.width * scaling).toInt()
        val height = (page.height * scaling).toInt()
        return Pair(width, height)
    }

    private fun buildPageFileName(prefix: String, pageNumber: Int, format: Bitmap.CompressFormat): String {
        // The extension is the format's enum name in lower case, so JPEG gives "jpeg".
        return "${prefix}_$pageNumber.${format.name.lowercase(Locale.getDefault())}"
    }
}
