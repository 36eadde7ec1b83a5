/*
 * Gives callers one injectable entry point that hands filtering a draft page to DraftPageProcessor
 * and returns the Page that call produces.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import javax.inject.Inject

class FilterDraftDocumentPageUseCase @Inject constructor(private val draftPageProcessor: DraftPageProcessor) {

    fun applyFilter(
        page: Page,
        imageFilterType: ImageFilterType
    ): Page {
        return draftPageProcessor.applyFilter(page, imageFilterType)
    }
}
