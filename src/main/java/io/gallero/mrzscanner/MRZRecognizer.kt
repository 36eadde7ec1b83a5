package io.gallero.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.mrzscanner.model.MRZRecognitionResult

/**
 * MRZ recognizer backed by a native instance. Every call passes the native pointer through
 * runDisposing; a null image or a frame without an MRZ gives null.
 */
class MRZRecognizer : SelfDisposable() {

    /**
     * Synchronized so only one call at a time uses the native instance, including against the
     * other recognize methods.
     */
    @Synchronized
    fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        runDisposing { recognizeNv21(it, nv21, width, height, orientation) }

    /**
     * Only the area is searched. The Rect is passed as left, top, width and height, for example
     * Rect(10, 20, 110, 70) becomes 10, 20, 100, 50.
     */
    @Synchronized
    fun recognizeInAreaNV21(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        area: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult? = runDisposing {
        // Rect.width() and height() are right minus left and bottom minus top, so an unsorted Rect
        // passes a negative size.
        recognizeNv21InArea(it, nv21, width, height, orientation, area.left, area.top, area.width(), area.height(), detectMRZ)
    }

    @Synchronized
    fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult? =
        runDisposing { recognizeBitmap(it, bitmap, orientation) }

    @Synchronized
    fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        runDisposing { recognizeBgr(it, bgr, width, height, orientation) }

    @Synchronized
    fun recognizeMRZJPEG(jpeg: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? =
        runDisposing { recognizeJpeg(it, jpeg, width, height, orientation) }

    /**
     * The area is flattened the same way as in [recognizeInAreaNV21].
     */
    @Synchronized
    fun recognizeMRZInAreaJPEG(
        jpeg: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        area: Rect,
        detectMRZ: Boolean
    ): MRZRecognitionResult? = runDisposing {
        // Same flattening as the NV21 variant; an unsorted Rect passes a negative width or height.
        recognizeJpegInArea(it, jpeg, width, height, orientation, area.left, area.top, area.width(), area.height(), detectMRZ)
    }

    /**
     * Parses MRZ text without an image; null if the text is no MRZ.
     */
    @Synchronized
    fun parseMRZString(mrz: String): MRZRecognitionResult? = runDisposing { parseString(it, mrz) }

    /**
     * Creates the native instance; its pointer is what each external call below receives.
     */
    override external fun ctor(): Long

    /**
     * Frees the native instance behind nativeImplPtr; the pointer must not be used afterwards.
     */
    override external fun dtor(nativeImplPtr: Long)

    /**
     * External names and signatures must match the native library; a mismatch fails with
     * UnsatisfiedLinkError at the first call.
     */
    private external fun recognizeNv21(nativePtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?

    private external fun recognizeNv21InArea(
        nativePtr: Long,
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int,
        detectMRZ: Boolean
    ): MRZRecognitionResult?

    private external fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap?, orientation: Int): MRZRecognitionResult?

    private external fun recognizeBgr(nativePtr: Long, bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?

    private external fun recognizeJpeg(nativePtr: Long, jpeg: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?

    private external fun recognizeJpegInArea(
        nativePtr: Long,
        jpeg: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int,
        detectMRZ: Boolean
    ): MRZRecognitionResult?

    private external fun parseString(nativePtr: Long, mrz: String): MRZRecognitionResult?
}
