/*
 * Finalizes a batch of draft pages one at a time through DraftPageStorageProcessor, then emits a
 * single Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class FinalizePagesUseCase @Inject constructor (private val draftPageStorageProcessor: DraftPageStorageProcessor) {

    fun finalizePages(pages: List<Page>) : Flow<Unit> = flow {
        pages.forEach { page ->
            draftPageStorageProcessor.finalizeDraftPage(page)
        }
        // Unit is emitted only after every page has been handled; an exception stops the loop and
        // nothing is emitted.
        emit(Unit)
    }.take(1)
}
