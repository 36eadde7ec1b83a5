package io.gallero.sdk.ocr

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import java.io.File
import java.io.IOException

/**
 * Entry point for text recognition over a bitmap, stored pages or image Uris. The PDF variants
 * also return a PDF document with an embedded text layer. In the implementation below, every
 * recognize method first checks that all requested languages are installed and throws
 * LanguageNotFoundException otherwise. This check happens before any image is read. The Uri
 * variants resolve each Uri to a file path before recognition, and sourceFilesEncrypted tells the
 * loader whether those files hold encrypted data.
 */
interface OpticalCharacterRecognizer {

    /**
     * Returns all languages that are already downloaded.
     * @return A set of downloaded languages.
     */
    val installedLanguages: Set<Language>

    /**
     * Returns the directory that holds the OCR data files of all downloaded/installed languages.
     */
    @get:Throws(IOException::class)
    val languageDataPath: File

    /**
     * Performs OCR and returns an [OcrResult]
     * Use this method when working with a single image (bitmap)
     * @param bitmap image to recognize
     */
    @Throws(IOException::class)
    fun recognizeTextFromBitmap(bitmap: Bitmap, languages: Set<Language>): OcrResult

    /**
     * Performs OCR and returns an [OcrResult] with the recognized content of each page.
     * Use this method when working with a single/multi images (Gallero SDK Pages)
     * @param pages List of Gallero SDK Page
     * @param languages Set of OCR languages
     */
    @Throws(IOException::class)
    fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult

    /**
     * Performs OCR and returns an [OcrResult] with the recognized content of each page.
     * Use this method when working with a single/multi images (Uri)
     * @param imageFileUris List of Uri source file
     * @param languages Set of OCR languages
     * @param sourceFilesEncrypted loads images as encrypted/decrypted data
     */
    fun recognizeTextFromUris(
            imageFileUris: List<Uri>,
            sourceFilesEncrypted: Boolean = false,
            languages: Set<Language>): OcrResult

    /**
     * Performs OCR and returns an [OcrResult] with a PDF document
     * Use this to create a PDF with an embedded text layer that contains the recognized text from a list of Gallero SDK Pages
     * @param pages List of Gallero SDK Page object
     * @param pageSize PDF Page orientation and size
     * @see PDFPageSize
     */
    @Throws(IOException::class)
    fun recognizeTextWithPdfFromPages(pages: List<Page>,
                                      pageSize: PDFPageSize,
                                      languages: Set<Language>): OcrResult
    /**
     * Performs OCR and returns an [OcrResult] with a PDF document
     * Use this to create a PDF with an embedded text layer that contains the recognized text from a list of images/resources
     * @param imageFileUris List of Uri source file
     * @param sourceFilesEncrypted loads images as encrypted/decrypted data
     * @param pageSize PDF Page orientation and size
     * @see PDFPageSize
     */
    fun recognizeTextWithPdfFromUris(imageFileUris: List<Uri>,
                                     sourceFilesEncrypted : Boolean = false,
                                     pageSize: PDFPageSize,
                                     languages: Set<Language>): OcrResult
}
