/*
 * Stand-in for the native part of io.gallero.generictext.NativeGenericTextRecognizer (the SDK's
 * native engine library is not available): Tesseract (tess4j on Debian's libtesseract) reads the
 * NV21 frame's luma turned upright by the orientation, in the finder area (given, as the camera
 * views compute it, in the upright frame; the whole frame without one),
 * scaled down to the OCR resolution limit, in the configured languages from the given tessdata
 * directory, restricted to the allowed symbols. The text goes through the cleaner callback, is
 * checked against the validator regex (the whole text, or any part of it with
 * matchSubstringForPattern, which then yields that part) and the validation callback, and joins
 * the last maximumNumberOfAccumulatedFrames texts; the result is validationSuccessful when it is
 * valid and at least minimumNumberOfRequiredFramesWithEqualRecognitionResult of those texts equal
 * it. Word and character boxes are relative to the finder area. The text filter strategies are
 * not told apart. Null when nothing is read.
 */
package io.gallero.shadows

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig
import io.gallero.generictext.NativeTextCharacterBox
import io.gallero.generictext.NativeTextRecognitionResult
import io.gallero.generictext.NativeTextWordBox
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = NativeGenericTextRecognizer::class, isInAndroidSdk = false)
internal class ShadowNativeGenericTextRecognizer {

    /** The engine state behind one pointer. */
    private class Recognizer(val tessDataPath: String) {
        var config: NativeGenericTextRecognizerConfig? = null
        var engine: TesseractEngine? = null
        var engineLanguages: String? = null
        val frames = ArrayDeque<String>()

        fun engineFor(languages: String): TesseractEngine? {
            if (languages != engineLanguages) {
                engine?.close()
                engine = TesseractEngine.open(tessDataPath, languages)
                engineLanguages = languages
            }
            return engine
        }
    }

    @Implementation
    fun ctor(tessDataPath: String): Long = NativeHandles.put(Recognizer(tessDataPath))

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        val recognizer = NativeHandles.get<Recognizer?>(nativeImplPtr) ?: return
        NativeHandles.remove(nativeImplPtr)
        recognizer.engine?.close()
    }

    @Implementation
    fun jniSetConfiguration(recognizerPtr: Long, config: NativeGenericTextRecognizerConfig) {
        NativeHandles.get<Recognizer?>(recognizerPtr)?.config = config
    }

    @Implementation
    fun jniCleanRecognitionQueue(recognizerPtr: Long) {
        NativeHandles.get<Recognizer?>(recognizerPtr)?.frames?.clear()
    }

    @Implementation
    fun jniScanNv21(
        recognizerPtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?
    ): NativeTextRecognitionResult? {
        val recognizer = NativeHandles.get<Recognizer?>(recognizerPtr) ?: return null
        val config = recognizer.config ?: return null
        val engine = recognizer.engineFor(config.languages.ifBlank { "eng" }) ?: return null
        val area = GrayImage.fromNv21(nv21, width, height)?.rotate(orientation)?.crop(finderRect) ?: return null
        val limited = area.limit(config.ocrResolutionLimit)
        val scale = area.width.toDouble() / limited.width
        val lines = engine.read(limited, config.allowedSymbols, TesseractEngine.PSM_SINGLE_BLOCK)
        if (lines.isEmpty()) return null

        var text = lines.joinToString("\n") { it.text }
        text = config.callbackCleaner?.process(text) ?: text
        var valid = true
        config.validator?.takeIf { it.isNotEmpty() }?.let { pattern ->
            val regex = Regex(pattern)
            if (config.matchSubstringForPattern) {
                val match = regex.find(text)
                valid = match != null
                if (match != null) text = match.value
            } else {
                valid = regex.matches(text)
            }
        }
        if (valid) valid = config.callback?.validate(text) ?: true

        val frames = recognizer.frames
        frames.addLast(text)
        while (frames.size > maxOf(1, config.maximumNumberOfAccumulatedFrames)) frames.removeFirst()
        val confirmed = frames.count { it == text } >= config.minimumNumberOfRequiredFramesWithEqualRecognitionResult

        fun Rect.unscaled() = Rect((left * scale).toInt(), (top * scale).toInt(), (right * scale).toInt(), (bottom * scale).toInt())
        return NativeTextRecognitionResult(
            text,
            lines.map { it.confidence }.average(),
            valid && confirmed && text.isNotBlank(),
            lines.flatMap { line -> line.chars.map { NativeTextCharacterBox(it.text[0], it.confidence, it.rect.unscaled()) } },
            lines.flatMap { line -> line.words.map { NativeTextWordBox(it.text, it.confidence, it.rect.unscaled()) } }
        )
    }
}
