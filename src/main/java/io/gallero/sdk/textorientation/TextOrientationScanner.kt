package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.textorientation.model.TextOrientation

/**
 * Detects how the text in an image is rotated.
 */
interface TextOrientationScanner {
    /**
     * @param requestedConfidence minimum confidence; below it the result is TEXT_ORIENTATION_LOWCONFIDENCE
     */
    fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation

    /**
     * Takes the image as JPEG bytes, with its width and height passed alongside.
     */
    fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation
}
