package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.entity.Language

/**
 * Recognizes nothing: every frame yields null, and every setting reads back a fixed default while
 * writes are discarded.
 */
class StubGenericTextRecognizer : GenericTextRecognizer {
    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): GenericTextRecognitionResult? = null

    /**
     * Always reports Document, whatever was assigned.
     */
    override fun getTextFilterStrategy(): TextFilterStrategy = TextFilterStrategy.Document

    override fun setTextFilterStrategy(value: TextFilterStrategy) {}

    override fun getSupportedLanguages(): Set<Language> = setOf()

    override fun setSupportedLanguages(value: Set<Language>) {}

    override fun getAllowedSymbols(): Set<Char> = setOf()

    override fun setAllowedSymbols(value: Set<Char>) {}

    override fun getMatchSubstringForPattern(): Boolean = false

    override fun setMatchSubstringForPattern(value: Boolean) {}

    /**
     * Zero here is a fixed return value, not a limit in effect.
     */
    override fun getOcrResolutionLimit(): Int = 0

    override fun setOcrResolutionLimit(value: Int) {}

    override fun getMinimumNumberOfRequiredFramesWithEqualRecognitionResult(): Int = 0

    override fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(value: Int) {}

    override fun getMaximumNumberOfAccumulatedFrames(): Int = 0

    override fun setMaximumNumberOfAccumulatedFrames(value: Int) {}

    override fun setValidator(
        validator: String?,
        callback: GenericTextRecognizer.GenericTextValidationCallback?,
    ) : Unit = Unit

    override fun setCleaner(
        callback: GenericTextRecognizer.CleanRecognitionResultCallback?, ){}

    override fun cleanRecognitionQueue(){}
}
