/*
 * Wraps a native text orientation recognizer. ctor creates the native handle from tessDataPath,
 * and dtor releases a handle. Each recognize call runs inside runDisposing, passes the handle it
 * receives to a native method, and maps the returned integer code to a TextOrientation through
 * getByCode.
 */
package io.gallero.textorientation

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.textorientation.model.TextOrientation

class TextOrientationRecognizer(private val tessDataPath: String) : SelfDisposable() {

    override fun ctor(): Long {
        return ctor(tessDataPath)
    }

    /**
     * requestedConfidence is passed to native code unchanged, and the returned code alone decides
     * which TextOrientation is produced.
     */
    fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        return runDisposing {
            TextOrientation.getByCode(
                recognizeBitmapNative(it, bitmap, requestedConfidence)
            )
        }
    }

    fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int,
                      requestedConfidence: Float): TextOrientation {
        return runDisposing {
            TextOrientation.getByCode(
                recognizeJPEGNative(it, jpeg, width, height, requestedConfidence)
            )
        }
    }

    private external fun recognizeBitmapNative(
        recognizerPtr: Long,
        image: Bitmap,
        requestedConfidence: Float
    ): Int

    private external fun recognizeJPEGNative(
        recognizerPtr: Long,
        jpeg: ByteArray,
        width: Int,
        height: Int,
        requestedConfidence: Float
    ): Int

    override external fun dtor(recognizerPtr: Long)

    private external fun ctor(tessDataPath: String): Long
}
