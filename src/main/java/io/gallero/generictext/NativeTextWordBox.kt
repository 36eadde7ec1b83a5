package io.gallero.generictext

import android.graphics.Rect

/**
 * An object containing information about a recognized word.
 */
data class NativeTextWordBox(
    /**
     * String with word contents.
     */
    val text: String,

    /**
     * Confidence of the result.
     */
    val confidenceValue: Double,

    /**
     * [Rect] of the word.
     */
    val rect: Rect
)
