/*
 * Implements MRZScanner by passing each call unchanged to one MRZRecognizer. That recognizer reads
 * NV21 camera frames, bitmaps, BGR buffers or JPEG data, and it can be limited to a finder
 * rectangle. The only logic of its own is in parseString, which changes a parsed result before
 * returning it.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrzscanner.MRZRecognizer
import io.gallero.mrzscanner.model.MRZRecognitionResult

internal class DefaultMRZScanner : MRZScanner {

    /**
     * One recognizer is created per scanner and shared by every method, so all calls on this
     * instance go through the same object.
     */
    private val recognizer = MRZRecognizer()

    override fun recognizeMRZ(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int
    ): MRZRecognitionResult? {
        return recognizer.recognizeMRZ(nv21, width, height, orientation)
    }

    override fun recognizeMRZWithFinderOverlay(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult? {
        // The NV21 area variant has a different name on the recognizer; finderRect and detectMRZ
        // are passed through untouched.
        return recognizer.recognizeInAreaNV21(
            nv21, width, height,
            orientation,
            finderRect,
            detectMRZ
        )
    }

    override fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult? =
        recognizer.recognizeMRZBitmap(bitmap, orientation)

    override fun recognizeMRZBGR(
        bgr: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int
    ): MRZRecognitionResult? {
        return recognizer.recognizeMRZBGR(bgr, width, height, orientation)
    }

    override fun recognizeMRZJPEG(image: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        return recognizer.recognizeMRZJPEG(image, width, height, orientation)
    }

    override fun recognizeMRZJPEGWithFinderOverlay(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        detectMRZ: Boolean): MRZRecognitionResult? {
        // Same as the NV21 area call, but the image bytes go to the JPEG area method with their
        // width, height and orientation.
        return recognizer.recognizeMRZInAreaJPEG(image, width, height, orientation, finderRect, detectMRZ)
    }

    /**
     * When parseMRZString returns null, the safe call skips the copy and null is returned; rawMrz
     * is carried over into the copy unchanged.
     */
    override fun parseString(mrzString: String): MRZRecognitionResult? =
        recognizer.parseMRZString(mrzString)?.let { result ->
            // Copy the parsed result with every field's confidence set to 1.0
            result.copy(
                fields = result.fields.map { it.copy(averageRecognitionConfidence = 1.0) },
                rawMrz = result.rawMrz,
            )
        }
}
