/*
 * Defines the contract between the batch barcode list view and its view model, which
 * BatchBarcodeListViewModel implements. The view receives its view model through attachViewModel
 * and then observes barcodes and highlightDelegate. It forwards user actions such as selecting,
 * deleting, clearing and submitting as calls on the view model.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import kotlinx.coroutines.flow.MutableStateFlow

interface IBatchBarcodeListView {

    interface ViewModel {

        val barcodes: MutableStateFlow<List<BarcodeItem>>

        fun detailsOpened()

        fun detailsClosed()

        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)

        fun onBarcodeSelected(selected: List<BarcodeItem>, automaticSelection: Boolean)

        fun deleteScannedBarcode(barcodeItem: BarcodeItem)

        fun setSelectionLayerEnabled(enabled: Boolean)

        fun submitButtonClick()

        fun clearClick()

        val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate

        fun onFinishCurrentState()
    }

    /**
     * The view model stays attached for the view's life.
     */
    fun attachViewModel(viewModel: ViewModel)

}
