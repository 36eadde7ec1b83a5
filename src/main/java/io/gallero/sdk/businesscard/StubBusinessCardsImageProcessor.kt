package io.gallero.sdk.businesscard

import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.Page

/**
 * Used when business card processing is unavailable: processes nothing and returns no results.
 */
class StubBusinessCardsImageProcessor : BusinessCardsImageProcessor {
    /**
     * Returns an empty list for any pages, languages and flags; no OCR or auto rotation is done.
     */
    override fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language>,
        performOCR: Boolean,
        performAutoRotation: Boolean,
    ): List<BusinessCardsImageProcessor.BusinessCardProcessingResult> = emptyList()
}
