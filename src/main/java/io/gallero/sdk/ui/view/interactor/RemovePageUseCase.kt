/*
 * Wraps the cleaner's page-data removal in cold flows, so cleanup runs only when collected and
 * then emits a single Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

internal class RemovePageUseCase @Inject constructor(
    private val cleaner: Cleaner
) {

    fun removePage(page: Page): Flow<Unit> {
        return flow {
            cleaner.cleanUpPagesData(listOf(page)) // remove page data
            emit(Unit)
        }.take(1)
    }

    /**
     * Passes the whole list to the cleaner in one call; removePage follows the same path with a
     * one-element list.
     */
    fun removePages(pages: List<Page>): Flow<Unit> {
        return flow {
            cleaner.cleanUpPagesData(pages) // remove page data
            emit(Unit)
        }.take(1)
    }
}
