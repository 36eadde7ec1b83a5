/*
 * Wraps a native text recognizer that scans NV21 camera frames, with each native setting mirrored
 * in a Kotlin property. Every property setter, setValidator and setCleaner rebuild the whole
 * native configuration from the current fields and push it, so calls may come in any order but
 * each one sends a new config. scanNv21 forwards a frame to the native side and turns its answer
 * into a GenericTextRecognitionResult whose word boxes are in full-frame coordinates.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextCleanerCallback
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig
import io.gallero.generictext.NativeGenericTextValidationCallback
import io.gallero.generictext.NativeTextFilterStrategy
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer.CleanRecognitionResultCallback
import io.gallero.sdk.generictext.GenericTextRecognizer.GenericTextValidationCallback
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

/**
 * Provides the default implementation for the Generic Text Recognizer
 * @param blobManager [BlobManager]
 */
class DefaultGenericTextRecognizer(blobManager: BlobManager) : GenericTextRecognizer {
    /**
     * Initializers assign the backing fields directly without running these setters, so the
     * defaults reach the native recognizer only with the first updateConfiguration call.
     */
    override var ocrResolutionLimit: Int = 0
        set(value) {
            field = value
            updateConfiguration()
        }

    override var matchSubstringForPattern: Boolean = false
        set(value) {
            field = value
            updateConfiguration()
        }

    override var maximumNumberOfAccumulatedFrames: Int = 3
        set(value) {
            field = value
            updateConfiguration()
        }

    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int = 2
        set(value) {
            field = value
            updateConfiguration()
        }

    override var supportedLanguages: Set<Language> = setOf(Language.ENG)
        set(value) {
            field = value
            updateConfiguration()
        }

    override var allowedSymbols: Set<Char> = emptySet()
        set(value) {
            field = value
            updateConfiguration()
        }

    override var textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document
        set(value) {
            field = value
            updateConfiguration()
        }

    /**
     * These three fields have no setters of their own; they change only through setValidator and
     * setCleaner, which then rebuild the config.
     */
    private var validator : String? = null
    private var validationCallback : GenericTextValidationCallback? = null
    private var cleanRecognitionResultCallback : CleanRecognitionResultCallback? = null

    // Maps a language to its OCR data name for the native configuration
    private val languageTransform: (Language) -> CharSequence = { it.name.lowercase() }

    private val nativeRecognizer: NativeGenericTextRecognizer

    /**
     * Resolving the OCR blob directory can throw IOException, which is rethrown as
     * OcrBlobRuntimeException, so construction fails instead of creating a native recognizer
     * without a data path.
     */
    init {
        val tessDataPath = try {
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }

        nativeRecognizer = NativeGenericTextRecognizer(tessDataPath)
    }

    private fun updateConfiguration() {
        // Languages become lowercase names joined by "+", so the default {ENG} gives "eng";
        // allowed symbols are concatenated in set order, e.g. {'A', '1'} gives "A1".
        val config = NativeGenericTextRecognizerConfig(
                minimumNumberOfRequiredFramesWithEqualRecognitionResult = minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                maximumNumberOfAccumulatedFrames = maximumNumberOfAccumulatedFrames,
                ocrResolutionLimit = ocrResolutionLimit,
                matchSubstringForPattern = matchSubstringForPattern,
                allowedSymbols = allowedSymbols.joinToString(""),
                languages = supportedLanguages.joinToString("+", transform = languageTransform),
                validator = validator,
                textFilterStrategy = toNativeFilterStrategy(textFilterStrategy).nativeId,
                callback = validationCallback?.let { validationCallback -> NativeGenericTextValidationCallback {
                    // The native callback hands each text it receives to the user's validate; with
                    // no validationCallback the config's callback is null.
                    invokeValidator(validationCallback, it)
                } },

                callbackCleaner = cleanRecognitionResultCallback?.let { cleanerCallback ->
                    NativeGenericTextCleanerCallback {
                        // Whatever process returns goes back to the native recognizer as the
                        // cleaned text; with no cleaner, callbackCleaner is null.
                        invokeCleaner(cleanerCallback, it)
                    }
                }
        )
        nativeRecognizer.setConfiguration(config)
    }

    override fun cleanRecognitionQueue() {
        nativeRecognizer.cleanRecognitionQueue()
    }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): GenericTextRecognitionResult? {
        // A null native result ends the scan early with null, before any coordinate mapping.
        val nativeResult = nativeRecognizer.scanNv21(nv21, width, height, orientation, finderRect) ?: return null

        // Word boxes are shifted by the finder rect's top-left corner; e.g. finder left 100 and
        // top 200 move a box (10, 5, 50, 25) to (110, 205, 150, 225), and with no finder rect the
        // offset is 0.
        val rect = finderRect ?: Rect(0, 0, width, height)
        val xOffset = rect.left
        val yOffset = rect.top
        val words = nativeResult.listOfWords.map {
            val originalWordRect = it.rect
            val wordRect = Rect(
                    originalWordRect.left + xOffset,
                    originalWordRect.top + yOffset,
                    originalWordRect.right + xOffset,
                    originalWordRect.bottom + yOffset
            )
            GenericTextWordBox(
                    it.text,
                    it.confidenceValue,
                    wordRect
            )
        }
        return GenericTextRecognitionResult(
                nativeResult.rawString,
                nativeResult.confidenceValue,
                words,
                nativeResult.validationSuccessful
        )
    }

    override fun setCleaner(cleaningFunction: CleanRecognitionResultCallback?) {
        // Passing null removes the cleaner; the config is rebuilt either way.
        this.cleanRecognitionResultCallback = cleaningFunction
        updateConfiguration()
    }

    override fun setValidator(codePattern: String?, validationFunction : GenericTextValidationCallback?) {
        // The pattern and the callback are stored and sent together, and either may be null on its
        // own.
        this.validator = codePattern
        this.validationCallback = validationFunction
        updateConfiguration()
    }

    private fun invokeValidator(validationCallback: GenericTextValidationCallback, text: String): kotlin.Boolean {
        return validationCallback.validate(text)
    }

    private fun invokeCleaner(cleanerCallback: CleanRecognitionResultCallback, text: String): String {
        return cleanerCallback.process(text)
    }

    /**
     * The when is an expression and must be exhaustive, so adding a TextFilterStrategy value will
     * not compile until it gets a native mapping here.
     */
    private fun toNativeFilterStrategy(filterStrategy: TextFilterStrategy): NativeTextFilterStrategy {
        return when (filterStrategy) {
            TextFilterStrategy.Document -> NativeTextFilterStrategy.Document
            TextFilterStrategy.LcdDotMatrixDisplay -> NativeTextFilterStrategy.LcdDotMatrixDisplay
            TextFilterStrategy.LicensePlateClassic -> NativeTextFilterStrategy.LicensePlateClassic
            TextFilterStrategy.LicensePlateML -> NativeTextFilterStrategy.LicensePlateML
        }
    }
}
