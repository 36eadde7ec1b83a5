package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The list of the batch barcode screen: collects the codes the camera scans (or, with the selection
 * overlay, the codes selected on it), has each one's formatted data made by the mapper, and sends the
 * list as [BarcodeNavigationEvents.BarcodeScanned] on submit.
 */
class BatchBarcodeListViewModel(
    private val dataMapper: FormattedBarcodeDataMapper?,
    barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersImpl: IDispatchersProvider
) : ViewModel(), IBatchBarcodeListView.ViewModel, Router by RouterImpl() {

    override val barcodes: MutableStateFlow<List<BarcodeItem>> = MutableStateFlow(emptyList())

    /**
     * True while the list is expanded over the camera; the screen stops detection meanwhile.
     */
    val detailsShown: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private var barcodeFilter: IBarcodeFilter = BarcodeFilter()
    private var selectionLayerEnabled = false

    override val highlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate =
        BarcodePolygonsView.BarcodeHighlightDelegate { barcodes.value.containsBarcodeItem(it) }

    init {
        // With the selection overlay the list takes only the selected codes.
        barcodeScanningSession.observeBarcodeScanningResults()
            .onEach { if (!selectionLayerEnabled) addBarcodes(it.barcodeItems) }
            .launchIn(viewModelScope)
    }

    private fun addBarcodes(items: List<BarcodeItem>) {
        items.forEach { item ->
            if (barcodeFilter.shouldAdd(item, barcodes.value)) {
                barcodes.value = barcodes.value + item
                viewModelScope.launch {
                    // Without a mapper the row shows the format and the text.
                    val formattedData = withContext(dispatchersImpl.background) {
                        dataMapper?.decodeFormattedData(item) ?: BarcodeFormattedData(item.barcodeFormat.name, item.textWithExtension)
                    }
                    barcodes.value = barcodes.value.map { if (it === item) BarcodeItem(it, formattedData) else it }
                }
            }
        }
    }

    override fun detailsOpened() {
        detailsShown.value = true
    }

    override fun detailsClosed() {
        detailsShown.value = false
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        this.barcodeFilter = barcodeFilter
    }

    override fun onBarcodeSelected(selected: List<BarcodeItem>, automaticSelection: Boolean) {
        addBarcodes(selected)
    }

    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        barcodes.value = barcodes.value - barcodeItem
    }

    override fun setSelectionLayerEnabled(enabled: Boolean) {
        selectionLayerEnabled = enabled
    }

    override fun submitButtonClick() {
        viewModelScope.launch { navigate(BarcodeNavigationEvents.BarcodeScanned(BarcodeScanningResult(barcodes.value))) }
    }

    override fun clearClick() {
        barcodes.value = emptyList()
    }

    override fun onFinishCurrentState() = submitButtonClick()
}

/**
 * Two items match when format and textWithExtension are equal; other fields are ignored. Empty
 * list gives false.
 */
internal infix fun List<BarcodeItem>.containsBarcodeItem(barcode: BarcodeItem) =
    this.any { barcode.barcodeFormat == it.barcodeFormat && barcode.textWithExtension == it.textWithExtension }
