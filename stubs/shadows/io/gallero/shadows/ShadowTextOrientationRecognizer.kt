/*
 * Stand-in for the native part of io.gallero.textorientation.TextOrientationRecognizer (the SDK's
 * native engine library is not available): Tesseract's orientation and script detection (OSD),
 * through tess4j on Debian's libtesseract, with osd.traineddata from the given tessdata directory.
 * The result is the clockwise turn of the text in the image (0, 90, 180 or 270), -1 when
 * Tesseract's orientation confidence is below the requested one, -2 when nothing is detected.
 * The confidence is Tesseract's own score (about 0 to 30 and more, not a 0..1 fraction).
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sun.jna.ptr.PointerByReference
import io.gallero.textorientation.TextOrientationRecognizer
import io.gallero.textorientation.model.TextOrientation
import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.TessAPI
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer

@Implements(value = TextOrientationRecognizer::class, isInAndroidSdk = false)
class ShadowTextOrientationRecognizer {

    @Implementation
    fun ctor(tessDataPath: String): Long {
        val api = TessAPI.INSTANCE.TessBaseAPICreate()
        if (TessAPI.INSTANCE.TessBaseAPIInit3(api, tessDataPath, "osd") != 0) {
            TessAPI.INSTANCE.TessBaseAPIDelete(api)
            return 0
        }
        TessAPI.INSTANCE.TessBaseAPISetPageSegMode(api, ITessAPI.TessPageSegMode.PSM_OSD_ONLY)
        return NativeHandles.put(api)
    }

    @Implementation
    fun dtor(recognizerPtr: Long) {
        val api = NativeHandles.get<ITessAPI.TessBaseAPI?>(recognizerPtr) ?: return
        NativeHandles.remove(recognizerPtr)
        TessAPI.INSTANCE.TessBaseAPIEnd(api)
        TessAPI.INSTANCE.TessBaseAPIDelete(api)
    }

    @Implementation
    fun recognizeBitmapNative(recognizerPtr: Long, image: Bitmap, requestedConfidence: Float): Int =
        detect(recognizerPtr, image, requestedConfidence)

    @Implementation
    fun recognizeJPEGNative(recognizerPtr: Long, jpeg: ByteArray, width: Int, height: Int,
                            requestedConfidence: Float): Int {
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return NOT_RECOGNIZED
        if (bitmap.width != width || bitmap.height != height) return NOT_RECOGNIZED
        return detect(recognizerPtr, bitmap, requestedConfidence).also { bitmap.recycle() }
    }

    private fun detect(recognizerPtr: Long, image: Bitmap, requestedConfidence: Float): Int {
        if (recognizerPtr == 0L) return NOT_RECOGNIZED
        val api = NativeHandles.get<ITessAPI.TessBaseAPI?>(recognizerPtr) ?: return NOT_RECOGNIZED
        val width = image.width
        val height = image.height
        val pixels = IntArray(width * height)
        image.getPixels(pixels, 0, width, 0, 0, width, height)
        // 8-bit luma, one byte per pixel and no row padding.
        val luma = ByteBuffer.allocateDirect(pixels.size)
        for (p in pixels) {
            val r = (p shr 16) and 0xff
            val g = (p shr 8) and 0xff
            val b = p and 0xff
            luma.put(((r * 299 + g * 587 + b * 114) / 1000).toByte())
        }
        luma.flip()
        TessAPI.INSTANCE.TessBaseAPISetImage(api, luma, width, height, 1, width)
        val degrees = IntBuffer.allocate(1)
        val confidence = FloatBuffer.allocate(1)
        val detected = TessAPI.INSTANCE.TessBaseAPIDetectOrientationScript(
            api, degrees, confidence, PointerByReference(), FloatBuffer.allocate(1)
        ) != 0
        TessAPI.INSTANCE.TessBaseAPIClear(api)
        return when {
            !detected -> NOT_RECOGNIZED
            confidence.get(0) < requestedConfidence -> LOW_CONFIDENCE
            else -> degrees.get(0)
        }
    }

    private companion object {
        val NOT_RECOGNIZED = TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED.code
        val LOW_CONFIDENCE = TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE.code
    }
}
