/*
 * Defines how a field list view connects to its view model: the view attaches the model, observes
 * documents, average confidence and details-open state, and reports clicks and detail toggles
 * back.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentFieldListView {
    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        val documents: StateFlow<List<GenericDocument>>
        val averageConfidence: StateFlow<Double>
        val detailsOpened: StateFlow<Boolean>
        fun submitButtonClick()
        fun clearClick()
        fun detailsOpened()
        fun detailsClosed()
    }
}
