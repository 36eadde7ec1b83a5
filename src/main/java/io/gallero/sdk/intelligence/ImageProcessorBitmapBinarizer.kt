package io.gallero.sdk.intelligence

import android.graphics.Bitmap
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import javax.inject.Inject

/**
 * Binarizes OCR input with the image processor's BINARIZED filter.
 */
class ImageProcessorBitmapBinarizer @Inject constructor(
    private val imageProcessor: ImageProcessor
) : OcrPdfRenderer.BitmapBinarizer {

    /**
     * Returns a new binarized bitmap; the source is recycled afterwards only when
     * recycleSourceBitmap is true.
     */
    override fun binarizeBitmap(bitmap: Bitmap, recycleSourceBitmap: Boolean): Bitmap {
        // The processor returns the binarized result, which may be the source bitmap itself.
        val binarized = imageProcessor.processBitmap(bitmap, FilterOperation(ImageFilterType.BINARIZED))
        // The identity check stops the bitmap being returned from being recycled when the
        // processor hands back the source.
        if (recycleSourceBitmap && binarized !== bitmap) {
            bitmap.recycle()
        }
        return binarized
    }
}
