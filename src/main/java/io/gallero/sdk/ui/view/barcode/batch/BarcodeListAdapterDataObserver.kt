package io.gallero.sdk.ui.view.barcode.batch

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the newest code, which the list shows first, in view: scrolls to the top when rows are
 * inserted there.
 */
class BarcodeListAdapterDataObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // Inserts further down the list leave the scroll position alone, so only a new first row
        // moves the view.
        if (positionStart == 0) {
            recyclerView.scrollToPosition(0)
        }
    }
}
