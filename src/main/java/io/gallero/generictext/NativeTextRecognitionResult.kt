package io.gallero.generictext

/**
 * An aggregate object representing the result of a text recognition operation.
 */
data class NativeTextRecognitionResult(
    /**
     * String with recognized text.
     */
    val rawString: String,

    /**
     * Confidence of the result.
     */
    val confidenceValue: Double,

    /**
     * Whether recognized text matched a validation pattern or not.
     */
    val validationSuccessful: Boolean,

    /**
     * List of [NativeTextCharacterBox] instances.
     */
    val listOfCharacters:  List<NativeTextCharacterBox>,

    /**
     * List of [NativeTextWordBox] instances.
     */
    val listOfWords: List<NativeTextWordBox>
)
