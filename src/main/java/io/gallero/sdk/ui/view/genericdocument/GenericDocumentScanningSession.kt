/*
 * Accumulates recognized documents into one pack of related document types and publishes a derived
 * progress state. Each recognition result goes through pushNewDocumentRecognitionResult, which
 * stores the document by type in documentsState, and updateState then recomputes a weighted
 * average confidence and a DocumentRecognitionStep and writes a snapshot to stateSubject. The
 * first accepted document fixes currentPack, and documents from any other pack are dropped until
 * clear resets the recognizer, the stored documents and the pack. Scan-ready and paused flags are
 * separate state flows set directly by callers.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class GenericDocumentScanningSession(
    private val genericDocumentRecognizer: GenericDocumentRecognizer
) {

    companion object {
        /**
         * ZERO_CONFIDENCE_VALUE is the average reported while no documents are stored, and the
         * step logic treats a side as done only when the average is strictly above
         * HIGH_CONFIDENCE_VALUE.
         */
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }

    // region observers

    private val stateSubject = MutableStateFlow(
        DocumentRecognitionState(
            averageConfidence = ZERO_CONFIDENCE_VALUE,
            step = DocumentRecognitionStep.NOT_READY,
            documents = emptyMap()
        )
    )

    private val scanReady = MutableStateFlow(false)
    private val scanPaused = MutableStateFlow(false)

    fun observeDocumentRecognitionResults(): SharedFlow<DocumentRecognitionState> = stateSubject

    // endregion

    // region state

    private var currentPack: DocumentRecognitionPack? = null

    // Document type => GenericDocument
    private val documentsState = linkedMapOf<GenericDocument.Type, GenericDocument>()

    fun pushNewDocumentRecognitionResult(result: GenericDocumentRecognitionResult) {
        val newDoc = result.document
        // A frame without a document still recomputes and republishes the state from the unchanged
        // stored documents.
        if (newDoc == null) {
            updateState()
            return
        }

        val newDocType = newDoc.type
        val newDocPack = DocumentRecognitionPacks.packs.find { it.contains(newDocType) }
        if (newDocPack == null) {
            // scanned document is not part of any pack
            return
        }

        val oldPack = currentPack

        if (oldPack != null && newDocPack != oldPack) {
            // allows no other pack when first pack is not done
            return
        }
        currentPack = newDocPack

        GenericDocumentLibrary.wrapperFromGenericDocument(newDoc)
        // A later result of the same type replaces the earlier one, so the average always reflects
        // the latest document per type.
        documentsState[newDocType] = newDoc
        updateState()
    }

    fun observeScanReadyState(): StateFlow<Boolean> = scanReady

    fun observeScanningPausedState(): StateFlow<Boolean> = scanPaused

    fun pushScanReadyState(ready: Boolean) {
        scanReady.value = ready
    }

    fun pushScanningPausedState(opened: Boolean) {
        scanPaused.value = opened
    }

    /**
     * Resetting currentPack lets the next document choose any pack again, and updateState then
     * publishes INITIAL with zero confidence and no documents.
     */
    fun clear() {
        genericDocumentRecognizer.clear()
        documentsState.clear()
        currentPack = null
        updateState()
    }

    fun getAllDocuments(): Set<GenericDocument> {
        return documentsState.values.toSet()
    }

    // endregion

    // region calculation

    private fun updateState() {
        // The map is copied so that later writes to documentsState do not change a state already
        // handed to observers.
        stateSubject.value = DocumentRecognitionState(
            averageConfidence = averageConfidence(),
            step = calculateStep(),
            documents = documentsState.toMap() // copy
        )
    }

    private fun averageConfidence(): Double {
        if (documentsState.isEmpty()) return ZERO_CONFIDENCE_VALUE
        val weightedConfidenceSum =
            documentsState.values.map { it.confidence.times(it.confidenceWeight) }.sum()

        val weightSum = documentsState.values.map { it.confidenceWeight }.sum().toDouble()
        // Example: confidences 0.8 and 1.0 with weights 1 and 3 give (0.8 + 3.0) / 4 = 0.95, which
        // counts as high; if every weight is zero the average is taken as 1.0 instead of dividing
        // by zero.
        return if (weightSum == 0.0) 1.0 else weightedConfidenceSum / weightSum
    }

    private fun calculateStep(): DocumentRecognitionStep {
        // With no pack chosen the step is INITIAL; when every type of the pack is stored, a high
        // average gives ALL_DONE and anything lower reports SCANNING_FRONT.
        return currentPack?.let { pack ->
            if (allSidesScanned(pack)) {
                if (isHighAverageConfidence()) {
                    DocumentRecognitionStep.ALL_DONE
                } else {
                    DocumentRecognitionStep.SCANNING_FRONT
                }
            } else when (pack) {
                is DocumentRecognitionPack.OneSidedPack -> {
                    // It can only mean that we're seeing first sides of documents.
                    DocumentRecognitionStep.SCANNING_FRONT
                }

                is DocumentRecognitionPack.TwoSidedPack -> {
                    processTwoSided(pack)
                }
            }
        } ?: DocumentRecognitionStep.INITIAL
    }

    private fun allSidesScanned(pack: DocumentRecognitionPack): Boolean {
        return documentsState.keys.containsAll(pack.allTypes.map { it.type })
    }

    private fun processTwoSided(pack: DocumentRecognitionPack.TwoSidedPack): DocumentRecognitionStep {
        // The front side is checked before the back, so with the front stored the result is
        // FRONT_DONE or SCANNING_FRONT, and the back branches apply only when the back alone is
        // stored.
        return when {
            documentsState.containsKey(pack.frontType.type) -> {
                if (isHighAverageConfidence()) {
                    DocumentRecognitionStep.FRONT_DONE
                } else {
                    DocumentRecognitionStep.SCANNING_FRONT
                }
            }

            documentsState.containsKey(pack.backType.type) -> {
                if (isHighAverageConfidence()) {
                    DocumentRecognitionStep.BACK_DONE
                } else {
                    DocumentRecognitionStep.SCANNING_BACK
                }
            }

            else -> DocumentRecognitionStep.INITIAL
        }
    }

    private fun isHighAverageConfidence() =
        averageConfidence() > HIGH_CONFIDENCE_VALUE

    // endregion
}
