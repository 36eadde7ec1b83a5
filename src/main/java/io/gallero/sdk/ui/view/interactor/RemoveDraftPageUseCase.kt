/*
 * Deletes draft page data through Cleaner, for one page wrapped in a list or for a whole list,
 * each as a cold flow emitting one Unit when done.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class RemoveDraftPageUseCase @Inject constructor(private val cleaner: Cleaner) {

    fun removeDraftPage(page: Page): Flow<Unit> = flow {
        cleaner.cleanUpDraftPagesData(listOf(page))
        emit(Unit)
    }.take(1)

    /**
     * An empty list is still handed to the cleaner before Unit is emitted.
     */
    fun removeDraftPages(pages: List<Page>): Flow<Unit> = flow {
        cleaner.cleanUpDraftPagesData(pages)
        emit(Unit)
    }.take(1)
}
