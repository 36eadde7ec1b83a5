/*
 * Holds the settings that jniSetConfiguration passes to the native recognizer as one object. Only
 * the first four values must be given; the rest fall back to defaults.
 */
package io.gallero.generictext

internal data class NativeGenericTextRecognizerConfig constructor(
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    val maximumNumberOfAccumulatedFrames: Int,
    val ocrResolutionLimit: Int,
    val matchSubstringForPattern: Boolean,
    val allowedSymbols: String? = null,
    val languages: String = "eng",
    val validator: String? = null,
    val textFilterStrategy: Int = NativeTextFilterStrategy.Document.nativeId,
    val callback: NativeGenericTextValidationCallback? = null,
    val callbackCleaner: NativeGenericTextCleanerCallback? = null,
)
