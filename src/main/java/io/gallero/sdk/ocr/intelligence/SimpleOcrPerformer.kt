/*
 * Runs Tesseract OCR over one input and returns an OcrResult with one OCRPage for each image it
 * recognizes. The input is a single bitmap, stored pages or file URIs. recognize checks the OCR
 * license and times the run. performOcr builds a TessBaseAPI and hands it to the recognize* method
 * for the input's type. That method feeds the images in one at a time, binarized if the settings
 * ask for it, and buildOcrPage reads each one back as a transcript plus paragraph, line and word
 * blocks. Each recognize* method ends the API in a finally block, so one TessBaseAPI serves
 * exactly one performOcr call.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils

import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.OcrResult.OCRPage
import io.gallero.sdk.ocr.process.OcrResultBlock
import io.gallero.sdk.ocr.process.OcrResultBlock.OcrResultBlockType
import io.gallero.sdk.ocr.process.OcrResultBlock.OcrResultBlockType.LINE
import io.gallero.sdk.ocr.process.OcrResultBlock.OcrResultBlockType.PARAGRAPH
import io.gallero.sdk.ocr.process.OcrResultBlock.OcrResultBlockType.WORD
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType.DOCUMENT
import io.gallero.sdk.persistence.PageFileStorage.PageFileType.ORIGINAL
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

/**
 * recognize works on the constructor's input and languages, while the other methods take their
 * input as parameters, so they can also be called with other values.
 */
internal class SimpleOcrPerformer(
    val sapManager: SapManager,
    val languages: Set<Language>,
    val blobStoreStrategy: BlobStoreStrategy,
    val pageFileStorage: PageFileStorage,
    val fileIOProcessor: FileIOProcessor,
    val ocrSettings: OcrSettings,
    val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
    val input: OcrInput
) : OcrPerformer {
    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Logs the language set and delegates to performOcr; any IOException is left for recognize to
     * catch.
     */
    @Throws(IOException::class)
    fun recognizeWithLanguages(input: OcrInput, availableLanguages: Set<Language>): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $availableLanguages")
        return performOcr(input, availableLanguages)
    }

    /**
     * Turns the elapsed-realtime difference into seconds for the log, e.g. 2500 ms gives 2.5 sec.
     */
    fun logElapsedTime(ocrStartedMillis: Long) {
        val ocrTotalMillis = SystemClock.elapsedRealtime() - ocrStartedMillis
        val ocrTotalSeconds = ocrTotalMillis / 1000.0f
        logger.d("OCR", "Ocr total: " + ocrTotalSeconds + " sec")
    }

    /**
     * If the license check fails, the placeholder with a null document and no pages is returned
     * and no time is logged. If an IOException occurs, that same placeholder is returned, so pages
     * already recognized in this run are lost.
     */
    override fun recognize(): OcrResult {
        var ocrResult = OcrResult(null, null, emptyList())
        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) return ocrResult

        val ocrStartedMillis = SystemClock.elapsedRealtime()
        try {
            ocrResult = recognizeWithLanguages(input, languages)
        } catch (e: IOException) {
            logger.logException(e)
        }
        logElapsedTime(ocrStartedMillis)
        return ocrResult
    }

    @Throws(IOException::class)
    fun performOcr(input: OcrInput, availableLanguages: Set<Language>): OcrResult {
        val tessApi: TessBaseAPI = createTessApi(Language.languageCodes(availableLanguages))
        // The when has no else branch, so it compiles only while these three types cover every
        // OcrInput; a new input type needs a branch here.
        val pages: List<OCRPage> = when (input) {
            is OcrBitmapInput -> recognizeBitmap(input, tessApi)
            is OcrPagesInput -> recognizePages(input, tessApi)
            is OcrUrisInput -> recognizeUris(input, tessApi)
        }
        // Every successful run gets a fresh Document and null as the second argument, whatever the
        // input was.
        return OcrResult(Document(), null, pages)
    }

    /**
     * Pages whose image file does not exist are skipped without error, so the list can be shorter
     * than input.pages. An image that exists but cannot be decoded stops the run with
     * BitmapAccessException.
     */
    @Throws(IOException::class)
    fun recognizePages(input: OcrPagesInput, tessApi: TessBaseAPI): List<OCRPage> {
        val ocrPages = ArrayList<OCRPage>()
        try {
            for (page in input.pages) {
                val pageFile = getPageFile(page)
                if (pageFile.exists()) {
                    val bitmap = pageFileStorage.getImage(pageFile)
                        ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                    if (ocrSettings.binarizeImage) {
                        tessApi.setImage(bitmapBinarizer.binarizeBitmap(bitmap, true))
                    } else {
                        tessApi.setImage(bitmap)
                    }
                    // The bitmap is recycled before buildOcrPage runs, so recognition depends on
                    // the image already given to tessApi and not on this bitmap.
                    bitmap.recycle()
                    ocrPages.add(buildOcrPage(tessApi))
                }
            }
        } finally {
            tessApi.end()
        }
        return ocrPages
    }

    /**
     * A URI whose path is not an existing file is skipped. encryptedInput chooses decoding through
     * fileIOProcessor or plain BitmapFactory. A decode failure throws IOException, which recognize
     * turns into an empty result for the whole run.
     */
    @Throws(IOException::class)
    fun recognizeUris(input: OcrUrisInput, tessApi: TessBaseAPI): List<OCRPage> {
        val ocrPages = ArrayList<OCRPage>()
        try {
            for (uri in input.uris) {
                if (File(uri.path).exists()) {
                    val bitmap = if (input.encryptedInput) {
                        fileIOProcessor.readImage(uri) ?: throw IOException("Cannot decode an image for PDF page.")
                    } else {
                        BitmapFactory.decodeFile(uri.path) ?: throw IOException("Cannot decode an image for PDF page.")
                    }
                    if (ocrSettings.binarizeImage) {
                        tessApi.setImage(bitmapBinarizer.binarizeBitmap(bitmap, true))
                    } else {
                        tessApi.setImage(bitmap)
                    }
                    bitmap.recycle()
                    ocrPages.add(buildOcrPage(tessApi))
                }
            }
        } finally {
            tessApi.end()
        }
        return ocrPages
    }

    /**
     * Always yields exactly one page. Unlike the page and URI paths, the caller's bitmap is not
     * recycled here.
     */
    fun recognizeBitmap(input: OcrBitmapInput, tessApi: TessBaseAPI): List<OCRPage> {
        try {
            if (ocrSettings.binarizeImage) {
                tessApi.setImage(bitmapBinarizer.binarizeBitmap(input.bitmap, false))
            } else {
                tessApi.setImage(input.bitmap)
            }
            return listOf(buildOcrPage(tessApi))
        } finally {
            tessApi.end()
        }
    }

    /**
     * The three collectBlocks calls each open their own iterator over the same recognized image,
     * so the order of the levels does not change the blocks.
     */
    fun buildOcrPage(tessApi: TessBaseAPI): OCRPage {
        val transcript: String = tessApi.utF8Text
        val paragraphs = collectBlocks(tessApi, TessBaseAPI.PageIteratorLevel.RIL_PARA, PARAGRAPH)
        val lines = collectBlocks(tessApi, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, LINE)
        val words = collectBlocks(tessApi, TessBaseAPI.PageIteratorLevel.RIL_WORD, WORD)
        return OCRPage(
            transcript,
            paragraphs,
            lines,
            words
        )
    }

    /**
     * The block at the iterator's first position is added before next is called, so the list
     * always holds at least one block, even for a page with no text. The finally block deletes the
     * iterator and recycles the thresholded image even if building a block throws.
     */
    fun collectBlocks(
        tessApi: TessBaseAPI,
        pageIteratorLevel: Int,
        blockType: OcrResultBlockType
    ): List<OcrResultBlock> {
        val blocks = ArrayList<OcrResultBlock>()
        val image = tessApi.thresholdedImage
        val resultIterator = tessApi.resultIterator
        try {
            resultIterator.begin()
            blocks.add(createBlock(resultIterator, pageIteratorLevel, image, blockType))
            while (resultIterator.next(pageIteratorLevel)) {
                blocks.add(createBlock(resultIterator, pageIteratorLevel, image, blockType))
            }
        } finally {
            resultIterator.delete()
            image?.recycle()
        }
        return blocks
    }

    /**
     * A null transcript becomes an empty string. If the box does not have four values, both boxes
     * stay empty; if there is no thresholded image, only the relative box stays empty. Example:
     * box [100, 50, 300, 80] on a 1000x500 image gives a relative box of (0.1, 0.1, 0.3, 0.16).
     */
    fun createBlock(
        resultIterator: ResultIterator,
        pageIteratorLevel: Int,
        image: Pix?,
        blockType: OcrResultBlockType
    ): OcrResultBlock {
        val transcript: String = resultIterator.getUTF8Text(pageIteratorLevel) ?: ""

        val rect: IntArray = resultIterator.getBoundingBox(pageIteratorLevel)
        var boundingBox = Rect()
        var relativeBoundingBox = RectF()
        if (rect.size == 4) {
            boundingBox = Rect(rect[0], rect[1], rect[2], rect[3])

            // Bounding box relative to the size of the thresholded image
            if (image != null) {
                relativeBoundingBox = RectF(
                    rect[0] / image.width.toFloat(),
                    rect[1] / image.height.toFloat(),
                    rect[2] / image.width.toFloat(),
                    rect[3] / image.height.toFloat()
                )
            }
        }
        val confidence: Float = resultIterator.confidence(pageIteratorLevel)
        return OcrResultBlock(transcript, relativeBoundingBox, boundingBox, confidence, blockType)
    }

    /**
     * Both URIs are always resolved. The original file is returned even when it is missing too;
     * recognizePages then skips that page through its exists check.
     */
    @Throws(IOException::class)
    fun getPageFile(page: Page): File {
        var imageURI: Uri = pageFileStorage.getImageURI(page.pageId, DOCUMENT)
        val documentFile = File(imageURI.path)

        imageURI = pageFileStorage.getImageURI(page.pageId, ORIGINAL)
        val originalFile = File(imageURI.path)

        // Falls back to the original image when no document image exists
        return if (!documentFile.exists()) originalFile else documentFile
    }

    /**
     * Language codes are joined with "+", e.g. [eng, deu] becomes "eng+deu", and the data
     * directory comes from blobStoreStrategy. PSM_AUTO_OSD makes Tesseract segment the page
     * automatically with orientation and script detection. The caller must call end, which each
     * recognize* method does.
     */
    @Throws(IOException::class)
    fun createTessApi(languages: List<String>): TessBaseAPI {
        val tessApi = TessBaseAPI()
        tessApi.init(blobStoreStrategy.ocrDataDirectory.toString(), TextUtils.join("+", languages))
        tessApi.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
        return tessApi
    }
}
