/*
 * Runs OCR by first checking the requested languages against those with OCR blobs in BlobManager,
 * then handing the input to TextRecognition and calling recognize() on what it builds. Every
 * recognize method calls ensureLanguagesInstalled before anything else, so a missing language
 * fails before any recognition work starts. Uri inputs are resolved through FileChooserUtils into
 * file Uris. The PDF variants also pass a fresh Document from createDocument.
 */
package io.gallero.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import java.io.IOException
import java.util.UUID

class GalleroOpticalCharacterRecognizer(
        private val context: Context,
        private val textRecognition: TextRecognition,
        private val blobManager: BlobManager
) : OpticalCharacterRecognizer {

    fun createDocument(): Document =
            Document().apply {
                // A random UUID keeps each created document distinct; name is built from id, so id
                // must be assigned first inside apply, e.g. id "abc" gives name "abc.pdf".
                id = UUID.randomUUID().toString()
                name = "$id.pdf"
                // Every document starts as pending before it is handed to TextRecognition.
                ocrStatus = OcrStatus.PENDING
            }

    override val installedLanguages: Set<Language>
        get() {
            // Queried from BlobManager on each access rather than stored here, so every language
            // check sees the current set.
            return blobManager.allLanguagesWithAvailableOcrBlobs
        }

    override val languageDataPath: File
        @Throws(IOException::class)
        get() {
            return blobManager.ocrBlobsDirectory
        }

    @Throws(IOException::class)
    override fun recognizeTextFromBitmap(bitmap: Bitmap, languages: Set<Language>): OcrResult {
        ensureLanguagesInstalled(languages)
        // onBitmap wraps the single image with the languages, and recognize() performs the OCR.
        return textRecognition.onBitmap(bitmap, languages).recognize()
    }

    @Throws(IOException::class)
    override fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult {
        ensureLanguagesInstalled(languages)
        // withoutPDF produces recognized text only, with no Document attached.
        return textRecognition.withoutPDF(pages, languages).recognize()
    }

    override fun recognizeTextFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        languages: Set<Language>
    ): OcrResult {
        ensureLanguagesInstalled(languages)
        return textRecognition
                .withoutPDF(imageFileUris.map { uri ->
                    val filePath = FileChooserUtils.getPath(context, uri)
                    Uri.fromFile(File(filePath))
                }, sourceFilesEncrypted, languages)
                .recognize()
    }

    @Throws(IOException::class)
    override fun recognizeTextWithPdfFromPages(pages: List<Page>, pageSize: PDFPageSize, languages: Set<Language>): OcrResult {
        ensureLanguagesInstalled(languages)
        // A new Document is created per call, so separate PDF runs never share one.
        return textRecognition.withPDF(
                createDocument(),
                pages,
                languages,
                pageSize)
                .recognize()
    }

    override fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pageSize: PDFPageSize, languages: Set<Language>): OcrResult {
        ensureLanguagesInstalled(languages)
        return textRecognition
                .withPDF(
                        createDocument(),
                        imageFileUris.map { uri ->
                            val filePath = FileChooserUtils.getPath(context, uri)
                            Uri.fromFile(File(filePath))
                        },
                        sourceFilesEncrypted,
                        languages,
                        pageSize)
                .recognize()
    }

    /**
     * Set difference yields the requested languages that are not installed, e.g. {eng, deu} minus
     * {eng} leaves {deu}, which is thrown; an empty request always passes.
     */
    fun ensureLanguagesInstalled(languages: Set<Language>) {
        val missingLanguages = languages - installedLanguages
        if (missingLanguages.isNotEmpty()) {
            throw LanguageNotFoundException("$missingLanguages Provided set of languages was not presented on device")
        }
    }
}
