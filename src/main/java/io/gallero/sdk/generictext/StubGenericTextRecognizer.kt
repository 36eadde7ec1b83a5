/*
 * Implements GenericTextRecognizer without doing any recognition: scanNv21 always returns null, so
 * callers see no result for any frame. Every property getter returns a fixed value (Document
 * strategy, empty sets, false, zero) and every setter discards its argument, so a value that is
 * set is never read back.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.entity.Language

class StubGenericTextRecognizer : GenericTextRecognizer {
    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): GenericTextRecognitionResult? = null

    override var textFilterStrategy: TextFilterStrategy
        get() = TextFilterStrategy.Document
        set(value) {
        }

    override var supportedLanguages: Set<Language>
        get() = setOf()
        set(value) {}

    override var allowedSymbols: Set<Char>
        get() = setOf()
        set(value) {}

    override var matchSubstringForPattern: Boolean
        get() = false
        set(value) {}

    override var ocrResolutionLimit: Int
        get() = 0
        set(value) {}

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
        get() = 0
        set(value) {}

    override var maximumNumberOfAccumulatedFrames: Int
        get() = 0
        set(value) {}

    /**
     * Accepts the validator and callback and ignores both; nothing is stored, so no validation
     * ever runs.
     */
    override fun setValidator(
        validator: String?,
        callback: GenericTextRecognizer.GenericTextValidationCallback?,
    ) : Unit = Unit

    override fun setCleaner(
        callback: GenericTextRecognizer.CleanRecognitionResultCallback?, ){}

    override fun cleanRecognitionQueue(){}
}
