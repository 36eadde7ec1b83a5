/*
 * Mirrors a scanning session's recognition results into state flows for a field-list view and
 * passes the view's button and details events back to the session. The init collector copies each
 * result's average confidence and documents into the flows. An error is logged and ends that
 * collection for good. Submit stores every session document in the result repository and navigates
 * with the returned wrappers. Opening details pauses scanning, and closing it resumes scanning.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentNavigationEvent
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class GenericDocumentFieldListViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val resultRepository: ResultRepository<Any>,
) : ViewModel(),
    IGenericDocumentFieldListView.ViewModel,
    Router by RouterImpl() {
    override val documents = MutableStateFlow<List<GenericDocument>>(emptyList())
    /**
     * Holds the session's zero-confidence value until the first recognition result arrives.
     */
    override val averageConfidence = MutableStateFlow(GenericDocumentScanningSession.ZERO_CONFIDENCE_VALUE)
    override val detailsOpened = MutableStateFlow(false)

    init {
        scanningSession.observeDocumentRecognitionResults()
            .onEach { newItem -> processRecognitionResult(newItem) }
            .catch { e -> LoggerProvider.getLogger().logException(e) }
            .launchIn(viewModelScope)
    }

    private fun processRecognitionResult(newItem: DocumentRecognitionState) {
        averageConfidence.value = newItem.averageConfidence
        // Only the values of the result's documents map are kept, and its keys are dropped.
        documents.value = newItem.documents.values.toList()
    }

    override fun submitButtonClick() {
        val resultIds =
            scanningSession.getAllDocuments().map { resultRepository.addResult(it) as ResultWrapper<GenericDocument> }
        // Navigation runs in viewModelScope, so it does not happen once the view model has been
        // cleared.
        viewModelScope.launch {
            navigate(GenericDocumentNavigationEvent.DocumentScanningFinished(resultIds))
        }
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    override fun detailsOpened() {
        // The pause is pushed before the flag changes, and detailsClosed undoes both in the same
        // order.
        scanningSession.pushScanningPausedState(true)
        detailsOpened.value = true
    }

    override fun detailsClosed() {
        scanningSession.pushScanningPausedState(false)
        detailsOpened.value = false
    }
}
