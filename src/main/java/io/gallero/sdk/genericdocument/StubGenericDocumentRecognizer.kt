/*
 * Implements GenericDocumentRecognizer without doing any recognition: settings are kept in plain
 * fields and read back, clear does nothing, and every scan method returns null. With
 * GenericDocumentRecognizerFrameHandler, a null scan makes handleFrame return true without
 * notifying any handler, and the default sharpness of zero makes that handler log its warning at
 * construction.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.genericdocument.entity.RootDocumentType

class StubGenericDocumentRecognizer : GenericDocumentRecognizer {

    private var acceptedSharpnessScore = 0f
    /**
     * Empty by default, so the frame handler runs no license check for this recognizer until types
     * are set.
     */
    private var acceptedDocumentTypes: List<RootDocumentType> = listOf()
    private var excludedFieldTypes: Set<String> = setOf()

    override fun getAcceptedSharpnessScore() = acceptedSharpnessScore
    override fun setAcceptedSharpnessScore(acceptedSharpnessScore: Float) { this.acceptedSharpnessScore = acceptedSharpnessScore }
    override fun getAcceptedDocumentTypes() = acceptedDocumentTypes
    override fun setAcceptedDocumentTypes(acceptedDocumentTypes: List<RootDocumentType>) { this.acceptedDocumentTypes = acceptedDocumentTypes }
    override fun getExcludedFieldTypes() = excludedFieldTypes
    override fun setExcludedFieldTypes(excludedFieldTypes: Set<String>) { this.excludedFieldTypes = excludedFieldTypes }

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
     * Ignores the frame bytes, dimensions, orientation and finder rect, and returns null.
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
