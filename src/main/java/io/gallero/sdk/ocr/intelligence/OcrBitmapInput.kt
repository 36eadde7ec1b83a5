/*
 * Wraps one bitmap as OCR input, always counting as one item.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap

data class OcrBitmapInput(val bitmap: Bitmap) : OcrInput() {
    override val size: Int = 1
}
