package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.entity.Language

/**
 * Recognizes lines of text on camera frames, voting over several frames.
 */
interface GenericTextRecognizer {

    var ocrResolutionLimit: Int

    /**
     * Whether a substring matching the validator pattern is enough, instead of the whole text.
     */
    var matchSubstringForPattern: Boolean

    /**
     * Bounds the frames kept for voting; cleanRecognitionQueue empties them.
     */
    var maximumNumberOfAccumulatedFrames: Int

    /**
     * Keep this no greater than maximumNumberOfAccumulatedFrames; otherwise too few frames are
     * kept for enough of them to agree.
     */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int

    var supportedLanguages: Set<Language>

    /**
     * The characters the text may contain; an empty set allows all.
     */
    var allowedSymbols: Set<Char>

    var textFilterStrategy: TextFilterStrategy

    /**
     * @param finderRect the area of the frame to scan, or null for the whole frame
     * @return null if there is no result for this frame
     */
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): GenericTextRecognitionResult?

    /**
     * Sets the pattern and the callback the recognized text must pass; null removes either.
     */
    fun setValidator(validator: String?, callback: GenericTextValidationCallback?)

    /**
     * Sets the callback that cleans recognized text before validation; null removes it.
     */
    fun setCleaner(callback: CleanRecognitionResultCallback?)

    /**
     * Drops the frames accumulated so far.
     */
    fun cleanRecognitionQueue()

    /**
     * Decides whether recognized text is valid.
     */
    fun interface GenericTextValidationCallback {
        fun validate(text: String): Boolean
    }

    /**
     * Turns recognized text into its cleaned form.
     */
    fun interface CleanRecognitionResultCallback {
        /**
         * The validator sees the output of this callback, not the raw text.
         */
        fun process(rawText: String): String
    }
}
