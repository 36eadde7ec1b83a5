package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Ocr result containing recognized text.
 */
@Parcelize
public data class OcrResult(

    /**
     * The recognized text.
     */
    public val text: String,

    /**
     * Ocr confidence.
     */
    public val confidence: Float

) : Parcelable
