package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Recognizer that never produces results: every scan returns null and clear does nothing.
 */
class StubGenericDocumentRecognizer : GenericDocumentRecognizer {

    /**
     * Zero here triggers the frame handler's sharpness warning when constructed with this stub.
     */
    override var acceptedSharpnessScore = 0f
    override var acceptedDocumentTypes: List<RootDocumentType> = listOf()
    override var excludedFieldTypes: Set<String> = setOf()

    override fun clear() {}

    override fun scanBitmap(
            bitmap: Bitmap,
            shouldRecognize: Boolean,
            frameOrientation: Int
    ): GenericDocumentRecognitionResult? = null

    override fun scanJpeg(
            jpeg: ByteArray,
            shouldRecognize: Boolean,
            frameOrientation: Int
    ): GenericDocumentRecognitionResult? = null

    /**
     * Returning null makes the frame handler dispatch nothing and keep accepting frames.
     */
    override fun scanNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            frameOrientation: Int,
            finderRect: Rect?,
            shouldRecognize: Boolean
    ): GenericDocumentRecognitionResult? = null
}
