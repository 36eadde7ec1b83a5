/*
 * Wraps a native health insurance card recognizer in SelfDisposable: the overriding ctor builds
 * the native object from tessDataPath and returns its Long handle, and dtor receives that handle.
 * Each public method goes through runDisposing, which supplies the handle as it, and forwards the
 * image to a matching external call that returns a HealthInsuranceCardRecognitionResult.
 */
package io.gallero.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

class HICRecognizer (
    private val tessDataPath: String
) : SelfDisposable() {

    override fun ctor(): Long = ctor(tessDataPath)

    /**
     * The NV21 buffer is sent with its dimensions, since the bytes alone don't give the size; an
     * NV21 frame holds width*height*3/2 bytes, so 640x480 gives 460800.
     */
    fun detectAndRecognizeFromNV21(nv21: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientation: Int): HealthInsuranceCardRecognitionResult =
        runDisposing { detectAndRecognize(it, nv21, imageWidth, imageHeight, imageOrientation) }

    fun detectAndRecognizeFromJPEG(jpeg: ByteArray, imageOrientation: Int): HealthInsuranceCardRecognitionResult =
        runDisposing { detectAndRecognizeJPEG(it, jpeg, imageOrientation) }

    fun detectAndRecognizeFromBitmap(image: Bitmap, imageOrientation: Int): HealthInsuranceCardRecognitionResult =
        runDisposing { detectAndRecognizeBitmap(it, image, imageOrientation) }

    /**
     * The Rect is flattened into left, top, width and height, so Rect(10, 20, 110, 70) is passed
     * as 10, 20, 100, 50.
     */
    fun detectAndRecognizeInAreaFromNV21(nv21: ByteArray, imageWidth: Int, imageHeight: Int, areaRect: Rect, imageOrientation: Int): HealthInsuranceCardRecognitionResult =
        runDisposing { detectAndRecognizeInArea(it, nv21, imageWidth, imageHeight, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), imageOrientation) }

    /**
     * Returns nothing.
     */
    fun clear(): Unit = runDisposing { cleanCache(it) }

    override external fun dtor(nativeImplPtr: Long)

    private external fun ctor(tessDataPath: String): Long

    private external fun detectAndRecognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int):
            HealthInsuranceCardRecognitionResult
    private external fun detectAndRecognizeJPEG(nativePtr: Long, jpeg: ByteArray, orientation: Int):
            HealthInsuranceCardRecognitionResult
    private external fun detectAndRecognizeBitmap(nativePtr: Long, image: Bitmap, orientation: Int):
            HealthInsuranceCardRecognitionResult
    private external fun detectAndRecognizeInArea(
            nativePtr: Long,
            nv21: ByteArray,
            width: Int,
            height: Int,
            areaLeft: Int,
            areaTop: Int,
            areaWidth: Int,
            areaHeight: Int,
            orientation: Int
    ): HealthInsuranceCardRecognitionResult
    private external fun cleanCache(nativePtr: Long)
}
