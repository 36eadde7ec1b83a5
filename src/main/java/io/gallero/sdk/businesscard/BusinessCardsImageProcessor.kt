/*
 * Contract for turning business-card pages into one result each, pairing the page with an optional
 * OCR result; by default OCR and auto-rotation are on and no OCR languages are given.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page

interface BusinessCardsImageProcessor {
    fun processPages(
        pages: List<Page>,
        ocrLanguages: Set<Language> = emptySet(),
        performOCR: Boolean = true,
        performAutoRotation: Boolean = true,
    ): List<BusinessCardProcessingResult>

    data class BusinessCardProcessingResult(
        val page: Page,
        val ocrResult: OcrResult?,
    )
}
