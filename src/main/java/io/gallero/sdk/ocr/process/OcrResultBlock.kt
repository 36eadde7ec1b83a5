package io.gallero.sdk.ocr.process

import android.graphics.Rect
import android.graphics.RectF

/**
 * One recognized region at paragraph, line or word level, with its text, position and recognition
 * confidence.
 */
data class OcrResultBlock(
    /**
     * The recognized text in this block.
     */
    @JvmField val text: String,
    /**
     * The bounding box defining the position of the block.
     */
    @JvmField val boundingBox: RectF,
    /**
     * The bounding box defining the position of the block within the image that was used to recognize this block.
     */
    @JvmField val boundingBoxWithImageSize: Rect,
    /**
     * A float indicating the confidence of the recognition in this block.
     */
    @JvmField val confidenceValue: Float,
    /**
     * The OcrResultBlockType of this block.
     */
    @JvmField val blockType: OcrResultBlockType
) {

    /**
     * Enumeration of possible OcrResultBlock types.
     */
    enum class OcrResultBlockType {
        /**
         * Each block carries exactly one of these levels, so a page's paragraphs, lines and words
         * lists can be kept apart by type.
         */
        PARAGRAPH,
        LINE,
        WORD;
    }
}
