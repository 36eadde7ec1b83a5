package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.Event

/**
 * Navigation-ViewModel -> Activity events for GalleroMrzScanner *ViewModel
 */
sealed class MrzNavigationEvent : Event {
    // A new mrz was scanned.
    data class MrzScanned(val mrzRecognitionResult: MRZRecognitionResult) : MrzNavigationEvent()
}
