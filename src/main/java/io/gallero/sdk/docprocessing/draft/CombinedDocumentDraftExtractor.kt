package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import java.util.UUID

class CombinedDocumentDraftExtractor(val documentStoreStrategy: DocumentStoreStrategy, val sharedPreferences: SharedPreferences) : DocumentDraftExtractor {

    override fun extract(draft: SnappingDraft): Array<DocumentDraft>{
        // JPEG output applies only when the preference is on and the draft holds exactly one page;
        // any other page count still yields a PDF.
        val saveSingleAsJpg = sharedPreferences.getBoolean("SAVE_SINGLE_AS_JPEG", false) && draft.size() == 1
        val suffix = if(saveSingleAsJpg) ".jpg" else ".pdf"

        // All pages go into one document, so pagesCount equals the draft size.
        val document = createDocument("", draft.size())

        // The suffix is added before asking for a unique name, so the uniqueness check sees the
        // final file name; a draft without a name takes the document id.
        document.name = documentStoreStrategy.getUniqueName((draft.documentName ?: document.id) + suffix)
        return arrayOf(DocumentDraft(document, draft.pages))
    }

    private fun createDocument(name: String, pagesCount : Int): Document {
        val document = Document()
        document.id = UUID.randomUUID().toString()
        document.name = name
        document.pagesCount = pagesCount
        document.ocrStatus = OcrStatus.NOT_SCHEDULED
        return document
    }
}
