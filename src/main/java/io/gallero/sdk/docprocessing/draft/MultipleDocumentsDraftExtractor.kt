package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import java.util.UUID

/**
 * Produces one single-page document per draft page, and every one gets the same base name plus
 * extension.
 */
class MultipleDocumentsDraftExtractor(val extension: String?) : DocumentDraftExtractor {

    /**
     * Reads the preference once at construction, so later changes to it don't affect this
     * instance.
     */
    constructor(sharedPreferences: SharedPreferences):
            this(extensionFor(sharedPreferences))

    companion object {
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
            // A null extension is appended as the text "null", because string concatenation does
            // that.
            val document = createDocument(draft.documentName + extension)

            drafts[i] = DocumentDraft(document, listOf(draft.getPage(i)))
        }
        // Every slot is filled by the loop, so this never throws; an empty draft gives an empty
        // array.
        return drafts.requireNoNulls()
    }

    private fun createDocument(name: String): Document {
        val document = Document()
        document.id = UUID.randomUUID().toString()
        document.name = name
        document.pagesCount = 1
        document.ocrStatus = OcrStatus.NOT_SCHEDULED
        return document
    }
}
