/*
 * Routes a snapping draft by its isCombined flag, so combined drafts go to the combined extractor
 * and all others to the per-page extractor, and returns that extractor's array unchanged.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

class CompositeDraftExtractor(val combinedDocumentDraftExtractor : CombinedDocumentDraftExtractor, val multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor) : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        return  if(draft.isCombined) {
            combinedDocumentDraftExtractor.extract(draft)
        } else{
            multipleDocumentsDraftExtractor.extract(draft)
        }
    }
}
