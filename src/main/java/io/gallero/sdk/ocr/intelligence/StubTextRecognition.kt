/*
 * Implements TextRecognition with every entry point returning a TextRecognizer around a new
 * StubOcrPerformer. Bitmap, page and URI requests, with or without a PDF, all give the same empty
 * result, and their arguments are not used.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

/**
 * Each stub gets the same nullable SapManager, so a license check runs during recognition only
 * when one was passed to this class.
 */
class StubTextRecognition(private val sapManager: SapManager? = null) : TextRecognition {
    override fun onBitmap(bitmap: Bitmap, languages: Set<Language>): TextRecognizer {
        return TextRecognizer(StubOcrPerformer(sapManager))
    }

    override fun withPDF(document: Document, pages: List<Page>, languages: Set<Language>, pageSize: PDFPageSize): TextRecognizer {
        return TextRecognizer(StubOcrPerformer(sapManager))
    }

    override fun withoutPDF(pages: List<Page>, languages: Set<Language>): TextRecognizer {
        return TextRecognizer(StubOcrPerformer(sapManager))
    }

    override fun withPDF(
        document: Document,
        uris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        languages: Set<Language>,
        pageSize: PDFPageSize
    ): TextRecognizer {
        return TextRecognizer(StubOcrPerformer(sapManager))
    }

    override fun withoutPDF(uris: List<Uri>, sourceFilesEncrypted: Boolean, languages: Set<Language>): TextRecognizer {
        return TextRecognizer(StubOcrPerformer(sapManager))
    }
}
