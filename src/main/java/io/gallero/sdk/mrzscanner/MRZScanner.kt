package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrzscanner.model.MRZRecognitionResult

/**
 * Recognizes the machine readable zone of travel documents on camera frames and images, or parses
 * it from text. Each method returns null when nothing is recognized.
 */
interface MRZScanner {

    /**
     * Recognizes the MRZ on a whole NV21 frame.
     */
    fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?

    /**
     * Recognizes the MRZ inside finderRect of an NV21 frame.
     */
    fun recognizeMRZWithFinderOverlay(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult?

    fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult?

    fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?

    fun recognizeMRZJPEG(image: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?

    fun recognizeMRZJPEGWithFinderOverlay(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult?

    /**
     * Parses MRZ text, e.g. the lines read from a document, without an image.
     */
    fun parseString(mrzString: String): MRZRecognitionResult?
}
