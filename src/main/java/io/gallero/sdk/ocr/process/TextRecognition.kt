package io.gallero.sdk.ocr.process

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

/**
 * Builds a [TextRecognizer] for one input: a bitmap, stored pages or image URIs. The withPDF
 * variants also write a PDF with a text layer into the given document, its pages sized by pageSize.
 */
interface TextRecognition {
    fun onBitmap(bitmap: Bitmap, languages: Set<Language>): TextRecognizer

    fun withPDF(document: Document, pages: List<Page>, languages: Set<Language>, pageSize: PDFPageSize): TextRecognizer

    /**
     * This variant only recognizes text. No PDF is written, so no document and no page size are
     * needed.
     */
    fun withoutPDF(pages: List<Page>, languages: Set<Language>): TextRecognizer

    /**
     * @param sourceFilesEncrypted true if the image files must be read through the FileIOProcessor
     */
    fun withPDF(
        document: Document,
        uris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        languages: Set<Language>,
        pageSize: PDFPageSize
    ): TextRecognizer

    /**
     * Same as the page variant, but it reads image URIs. With sourceFilesEncrypted set, the files
     * are read through the FileIOProcessor.
     */
    fun withoutPDF(uris: List<Uri>, sourceFilesEncrypted: Boolean, languages: Set<Language>): TextRecognizer
}
