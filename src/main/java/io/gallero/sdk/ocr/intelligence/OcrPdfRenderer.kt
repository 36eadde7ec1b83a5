/*
 * Drives Tesseract to turn a sequence of page images into a searchable PDF while collecting the
 * recognized text and the paragraph, line and word boxes of each page. startRender builds a
 * TessRenderIterator, which sets up Tesseract and a PDF renderer as soon as it is constructed. The
 * caller then calls renderNextPage until it returns false, and calls recycle at the end. Each call
 * clears the previous page's results, begins the PDF on the first call, adds one image, and ends
 * the PDF after the last item. With encryption on, the PDF is built in memory and written through
 * FileIOProcessor; otherwise the Tesseract renderer writes it next to the document file itself.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.text.TextUtils
import com.googlecode.leptonica.android.Pix
import com.googlecode.leptonica.android.ReadFile
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI
import com.googlecode.tesseract.android.TessPdfRenderer
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.process.OcrResultBlock
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.pathWithoutExtension
import io.gallero.sdk.util.pdf.PdfUtils
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt

class OcrPdfRenderer(private val documentStoreStrategy: DocumentStoreStrategy,
                              private val pageFileStorage: PageFileStorage,
                              private val blobStoreStrategy: BlobStoreStrategy,
                              private val bitmapBinarizer: BitmapBinarizer,
                              private val fileIOProcessor: FileIOProcessor,
                              private val composerCache: ComposerCache) {

    interface RenderIterator {
        val lastProcessedPosition: Int
        @Throws(IOException::class)
        fun renderNextPage(): Boolean
        val detectedText: String
        val detectedParagraphs: List<OcrResultBlock>
        val detectedLines: List<OcrResultBlock>
        val detectedWords: List<OcrResultBlock>
        fun recycle()
    }

    /**
     * renderImage passes recycleSourceBitmap = false because it still reads or recycles the
     * original bitmap itself after binarizing.
     */
    interface BitmapBinarizer {
        fun binarizeBitmap(bitmap: Bitmap, recycleSourceBitmap: Boolean): Bitmap
    }

    /**
     * Each call builds a new iterator, which creates its own Tesseract instance during
     * construction, so the call can fail before any page is rendered.
     */
    @Throws(IOException::class)
    fun startRender(document: Document, ocrInput: OcrInput,
                    languages: Collection<Language>, ocrSettings: OcrSettings,
                    pageSize: PDFPageSize): RenderIterator
            = TessRenderIterator(document, ocrInput, languages, ocrSettings, pageSize)

    inner class TessRenderIterator(document: Document,
                                   private val ocrInput: OcrInput,
                                   languages: Collection<Language>,
                                   private val ocrSettings: OcrSettings,
                                   private val pageSize: PDFPageSize) : RenderIterator {

        // The document directory is created first, so that either the Tesseract renderer or
        // FileIOProcessor can create the file in it.
        val outputFile = run {
            documentStoreStrategy.getDocumentDir(document.id).mkdirs()
            documentStoreStrategy.getDocumentFile(document.id, document.name)
        }
        var detectedTextBuilder: StringBuilder = StringBuilder()
        override val detectedText: String
            get() = detectedTextBuilder.toString()
        // resetResults replaces these lists rather than clearing them, so lists a caller took from
        // an earlier page are not changed by later pages.
        override var detectedParagraphs: MutableList<OcrResultBlock> = mutableListOf()
        override var detectedLines: MutableList<OcrResultBlock> = mutableListOf()
        override var detectedWords: MutableList<OcrResultBlock> = mutableListOf()
        // Language codes are joined with "+" in the form Tesseract expects for several languages,
        // for example eng and deu become "eng+deu".
        private val tessBaseAPI = initTessApi(Language.languageCodes(languages))
        // With encryption the renderer gets no output path and the PDF stays in Tesseract's buffer
        // until endDocument writes it. Without encryption it is given the document path without
        // its extension.
        private val tessPdfRenderer = if (fileIOProcessor.useEncryption)
            TessPdfRenderer(tessBaseAPI)
        else
            TessPdfRenderer(tessBaseAPI, outputFile.pathWithoutExtension())
        // pageIndex is the index of the next input item. documentEnded makes sure the PDF is begun
        // and ended only once.
        private var pageIndex = 0
        private var documentEnded = false

        private fun resetResults() {
            detectedTextBuilder = StringBuilder()
            detectedParagraphs = mutableListOf()
            detectedLines = mutableListOf()
            detectedWords = mutableListOf()
        }

        // This is -1 before the first page, and size - 1 once every item has been rendered.
        override val lastProcessedPosition: Int
            get() = pageIndex - 1

        // Call this once, after iteration has finished. Clearing the composer cache also removes
        // any temporary image copies made by createTempImageFile.
        override fun recycle() {
            composerCache.clear()
            tessBaseAPI.end()
            tessPdfRenderer.recycle()
        }

        // Returns false once every input item is consumed. An empty input still ends its document,
        // so a PDF without pages is finalized.
        @Throws(IOException::class)
        override fun renderNextPage(): Boolean {
            resetResults()
            // The documentEnded check matters for empty input: pageIndex stays 0 there, so without
            // it a repeated call would begin a new PDF after the previous one was ended.
            if (pageIndex == 0 && !documentEnded) tessBaseAPI.beginDocument(tessPdfRenderer)
            if (pageIndex >= ocrInput.size) {
                if (!documentEnded) endDocument()
                return false
            }

            when (ocrInput) {
                is OcrPagesInput -> renderPage(ocrInput.pages[pageIndex])
                is OcrBitmapInput -> throw IOException("OcrPdfRecognizer doesn't support Bitmap as an input source!")
                is OcrUrisInput -> renderUri(ocrInput.uris[pageIndex], ocrInput.encryptedInput)
            }

            // The document ends as soon as the last item is added, so the PDF is complete when the
            // final true is returned. For example, with 3 items, calls one to three render indexes
            // 0 to 2 and the third call ends the PDF; the fourth call returns false without ending
            // it again.
            if (pageIndex == ocrInput.size - 1) endDocument()
            pageIndex++
            return true
        }

        private fun endDocument() {
            tessBaseAPI.endDocument(tessPdfRenderer)
            documentEnded = true
            if (fileIOProcessor.useEncryption) {
                // The buffer can be read only after endDocument, which is when it holds the
                // finished PDF.
                val bytes = tessBaseAPI.getOutputBuffer(tessPdfRenderer)
                fileIOProcessor.write(bytes, outputFile)
            }
        }

        private fun initTessApi(languageCodes: List<String>): TessBaseAPI {
            val api = TessBaseAPI()
            api.init(blobStoreStrategy.ocrDataDirectory.toString(), TextUtils.join("+", languageCodes))
            // Uses automatic page segmentation with orientation and script detection.
            api.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
            return api
        }

        private fun renderPage(page: Page) {
            // The processed DOCUMENT image is used when it exists; otherwise the ORIGINAL image is
            // used. Page images are always read through FileIOProcessor.
            val documentImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
            val originalImageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)
            val fileToReadFrom = if (documentImageFile.exists())
                documentImageFile
            else
                originalImageFile
            renderImage(fileToReadFrom, true, page.pageId)
        }

        private fun renderUri(fileURI: Uri, useFileIOProcessor: Boolean) {
            val fileToReadFrom = File(fileURI.path)
            // A random name keeps the temporary copies of different URIs apart. encryptedInput
            // decides whether FileIOProcessor reads the file.
            renderImage(fileToReadFrom, useFileIOProcessor, UUID.randomUUID().toString())
        }

        @Throws(IOException::class)
        private fun renderImage(imageFile: File, useFileIOProcessor: Boolean, tempFileName: String) {
            // A missing file adds no PDF page, but renderNextPage still counts the item and
            // returns true with empty results.
            if (!imageFile.exists()) return

            val originalBitmap = if (useFileIOProcessor) {
                @Suppress("DEPRECATION")
                fileIOProcessor.readImage(imageFile) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
            } else
                BitmapFactory.decodeFile(imageFile.path) ?: throw BitmapAccessException("Cannot decode an image for PDF page.")

            // The page gets the size pageSize gives the image, in points: Tesseract sizes a PDF page
            // as pixels * 72 / dpi.
            val pageBounds = PdfUtils.calculatePageBounds(pageSize, Rect(0, 0, originalBitmap.width, originalBitmap.height), 0)
            // This dpi makes Tesseract's pixels * 72 / dpi match the page bounds. For example, a
            // 2480x3508 image with 595x842 point bounds gives max(4.168, 4.166) * 72 ≈ 300, and
            // 2480 * 72 / 300 ≈ 595 points.
            val dpi = 72 * max(originalBitmap.width / pageBounds.width(), originalBitmap.height / pageBounds.height())
            tessBaseAPI.setVariable("user_defined_dpi", dpi.roundToInt().toString())

            // Tesseract recognizes the binarized pix, while the PDF image layer comes from the
            // original: in memory when encrypted, otherwise from a temporary copy of the file.
            val ocrPix = if (ocrSettings.binarizeImage) {
                val binarizedBitmap = bitmapBinarizer.binarizeBitmap(originalBitmap, false)
                val pix = ReadFile.readBitmap(binarizedBitmap)
                binarizedBitmap.recycle()
                if (useFileIOProcessor && fileIOProcessor.useEncryption) {
                    val originalPix = ReadFile.readBitmap(originalBitmap)
                    tessBaseAPI.addPageToDocument(pix, originalPix, tessPdfRenderer)
                    originalPix.recycle()
                } else {
                    val tempFile = createTempImageFile(tempFileName, imageFile)
                    if (!tessBaseAPI.addPageToDocument(pix, tempFile.path, tessPdfRenderer))
                        throw Error("Failed to render document.")
                    // The copy is deleted only after a successful add; a failure throws first and
                    // leaves the file for composerCache.clear in recycle.
                    tempFile.delete()
                }
                originalBitmap.recycle()
                pix
            } else {
                val pix = ReadFile.readBitmap(originalBitmap)
                originalBitmap.recycle()
                if (useFileIOProcessor && fileIOProcessor.useEncryption)
                    tessBaseAPI.addPageToDocument(pix, "", tessPdfRenderer)
                else
                    tessBaseAPI.addPageToDocument(pix, imageFile.path, tessPdfRenderer)
                pix
            }

            // This reads the text recognized for the page just added to the document.
            detectedTextBuilder.append(tessBaseAPI.utF8Text)

            // Each of the three passes gets its own iterator and thresholded image, and releases
            // them before the next pass.
            detectedParagraphs.addAll(collectBlocks(
                tessBaseAPI,
                TessBaseAPI.PageIteratorLevel.RIL_PARA,
                OcrResultBlock.OcrResultBlockType.PARAGRAPH
            ))
            detectedLines.addAll(collectBlocks(
                tessBaseAPI,
                TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE,
                OcrResultBlock.OcrResultBlockType.LINE
            ))
            detectedWords.addAll(collectBlocks(
                tessBaseAPI,
                TessBaseAPI.PageIteratorLevel.RIL_WORD,
                OcrResultBlock.OcrResultBlockType.WORD
            ))

            ocrPix.recycle()
        }

        private fun collectBlocks(tessBaseAPI: TessBaseAPI, pageIteratorLevel: Int, blockType: OcrResultBlock.OcrResultBlockType)
                : MutableList<OcrResultBlock> {

            val list = mutableListOf<OcrResultBlock>()
            val thresholdedImage = tessBaseAPI.thresholdedImage
            val resultIterator = tessBaseAPI.resultIterator
            resultIterator.begin()
            // The element the iterator starts on is added before next is called, so each level
            // yields at least one block, even when the page has no text at that level.
            list.add(createBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType))
            while (resultIterator.next(pageIteratorLevel)) {
                list.add(createBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType))
            }
            resultIterator.delete()
            thresholdedImage?.recycle()
            return list
        }

        private fun createBlock(resultIterator: ResultIterator, pageIteratorLevel: Int, thresholdedImage: Pix?,
                                blockType: OcrResultBlock.OcrResultBlockType): OcrResultBlock {
            val text = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""
            var boundingRect = Rect()
            var normalizedBoundingRect = RectF()
            val boundingBox = resultIterator.getBoundingBox(pageIteratorLevel)
            // When the box does not have four values, both rectangles stay empty. When there is no
            // thresholded image, the normalized rectangle stays empty.
            if (boundingBox.size == 4) {
                boundingRect = Rect(boundingBox[0], boundingBox[1], boundingBox[2], boundingBox[3])
                thresholdedImage?.let {
                    // Pixel coordinates are divided by the thresholded image size. For example, a
                    // left edge of 100 in an image 2000 pixels wide becomes 0.05.
                    normalizedBoundingRect = RectF(
                        boundingBox[0].toFloat() / it.width, boundingBox[1].toFloat() / it.height,
                        boundingBox[2].toFloat() / it.width, boundingBox[3].toFloat() / it.height)
                }
            }
            return OcrResultBlock(
                text,
                normalizedBoundingRect,
                boundingRect,
                resultIterator.confidence(pageIteratorLevel),
                blockType
            )
        }

        private fun createTempImageFile(tempFileName: String, imageFile: File): File {
            val cacheDir = composerCache.getCacheDir()
            if (!cacheDir.exists()) cacheDir.mkdirs()
            // createTempFile puts a random part between the prefix and the suffix, so repeated
            // names do not collide. The file is written into the cache directory that recycle
            // clears.
            val tempFile = File.createTempFile("gallero_", tempFileName + PDF_TEMP_IMAGE_FILE_SUFFIX, cacheDir)
            imageFile.copyTo(tempFile, true)
            return tempFile
        }
    }

    companion object {
        @Deprecated("We temporary changed this parameter to restore the functionality")
        const val PDF_TEMP_IMAGE_FILE_SUFFIX = "_pdf_image"
    }
}
