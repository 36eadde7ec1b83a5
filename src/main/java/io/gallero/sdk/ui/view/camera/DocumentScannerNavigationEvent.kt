/*
 * Navigation events for the scanner. CloseSnapping carries the snapped pages, empty by default,
 * and the three toggle states copied into the activity result.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

sealed class DocumentScannerNavigationEvent : Event {

    data class CloseSnapping(
        val snappedPages: List<Page> = emptyList(),
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean,
    ) : DocumentScannerNavigationEvent()
}
