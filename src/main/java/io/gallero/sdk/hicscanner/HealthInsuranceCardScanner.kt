package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

/**
 * Recognizes European health insurance cards on camera frames and images. Each method returns
 * null when there is no result.
 */
interface HealthInsuranceCardScanner {

    /**
     * The recognize methods take encoded JPEG, a decoded Bitmap, or raw NV21 input. NV21 also
     * needs the frame's width and height.
     */
    fun recognizeJPEG(image: ByteArray, orientation: Int): HealthInsuranceCardRecognitionResult?

    fun recognizeBitmap(image: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult?

    fun recognizeNv21(image: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult?

    /**
     * Recognizes the card inside finderRect of an NV21 frame.
     */
    fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): HealthInsuranceCardRecognitionResult?

    /**
     * Drops what the recognizer cached from earlier frames.
     */
    fun clear()
}
