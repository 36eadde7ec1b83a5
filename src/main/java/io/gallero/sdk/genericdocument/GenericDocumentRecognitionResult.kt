package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import io.gallero.genericdocument.entity.GenericDocument

/**
 * Result of one generic document scan; croppedImage and document may be absent for a status other
 * than success.
 */
data class GenericDocumentRecognitionResult(
    val status: RecognitionStatus,
    val croppedImage: Bitmap?,
    val document: GenericDocument?
) {

    /**
     * There are two success values and three error values, so a check for success must accept both
     * Success and SuccessFound.
     */
    enum class RecognitionStatus {
        Success,
        SuccessFound,
        ErrorNothingFound,
        ErrorBadCrop,
        ErrorTooBlurry
    }
}
