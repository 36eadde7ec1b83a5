package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * Splits a snapping draft into the document drafts to be processed.
 */
interface DocumentDraftExtractor {
    /**
     * One snapping draft may yield several document drafts, or an empty array.
     */
    fun extract(draft: SnappingDraft): Array<DocumentDraft>
}
