/*
 * Splits a snapping draft into one draft per page, each wrapping a new single-page document with
 * its own random id and OCR not scheduled. The file extension is fixed when the extractor is
 * built, either passed in directly or read from the save-as-JPEG preference.
 */
package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import java.util.UUID

/**
 * Produces one single-page document per draft page. With several pages each name gets the page's
 * number, "Scan (1).pdf", "Scan (2).pdf", ...; a draft without a name takes the document id.
 */
class MultipleDocumentsDraftExtractor(val extension: String?) : DocumentDraftExtractor {

    constructor(sharedPreferences: SharedPreferences):
            this(extensionFor(sharedPreferences))

    companion object {
        // Here the preference alone chooses .jpg, with no check on page count, so every page of a
        // multi-page draft becomes a .jpg.
        private fun extensionFor(sharedPreferences: SharedPreferences): String =
            if (sharedPreferences.getBoolean("SAVE_SINGLE_AS_JPEG", false)) {
                ".jpg"
            } else {
                ".pdf"
            }
    }

    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        val drafts = arrayOfNulls<DocumentDraft>(draft.size())
        val size: Int = draft.size()
        for(i in 0 until size){
            val document = createDocument()
            val baseName = draft.documentName ?: document.id
            // A one-page draft gets no number, so a draft named "Scan" gives "Scan.pdf".
            val number = if (size > 1) " (${i + 1})" else ""
            // A null extension falls back to .pdf.
            document.name = baseName + number + (extension ?: ".pdf")

            drafts[i] = DocumentDraft(document, listOf(draft.getPage(i)))
        }
        // The loop fills every index, so this null check cannot fail, and an empty draft yields an
        // empty array.
        return drafts.requireNoNulls()
    }

    private fun createDocument(): Document {
        val document = Document()
        document.id = UUID.randomUUID().toString()
        document.pagesCount = 1
        document.ocrStatus = OcrStatus.NOT_SCHEDULED
        return document
    }
}
