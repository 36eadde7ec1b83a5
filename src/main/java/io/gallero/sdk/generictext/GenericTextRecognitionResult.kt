package io.gallero.sdk.generictext

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Text recognition result.
 */
@Parcelize
data class GenericTextRecognitionResult(
    /**
     * Recognized text
     */
    val rawText: String,
    /**
     * Confidence value
     */
    val confidenceValue: Double,
    /**
     * List of recognized word boxes.
     */
    val wordBoxes: List<GenericTextWordBox>,
    /**
     * If setValidator has been called and a validation process is ongoing, this shows if the current raw text matches a pattern
     */
    val validationSuccessful: Boolean
) : Parcelable
