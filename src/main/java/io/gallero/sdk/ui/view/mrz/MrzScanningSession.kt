package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * MRZ scanning session holding scan result flows for scanning page.
 */
internal class MrzScanningSession {
    // Flow of scanned MRZ results.
    private val scannedMrzSubject = MutableSharedFlow<MRZRecognitionResult>()

    /**
     * Collectors only get results emitted after they subscribe, because the flow has no replay.
     */
    fun observeMrzScanningResults(): SharedFlow<MRZRecognitionResult> {
        return scannedMrzSubject
    }

    /**
     * Suspends until every current subscriber has taken the result, since the flow has no buffer.
     */
    suspend fun pushNewMrzScanningResult(mrzScanningResult: MRZRecognitionResult) {
        scannedMrzSubject.emit(mrzScanningResult)
    }
}
