/*
 * Stand-in for the native part of io.gallero.check.CheckRecognizer (the SDK's native engine
 * library is not available): reading a check needs MICR (E-13B, CMC-7) recognition and check
 * layouts, which no served package offers, so this plain stand-in recognises nothing: every call
 * answers FAIL with no check.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import io.gallero.check.CheckRecognizer
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = CheckRecognizer::class, isInAndroidSdk = false)
class ShadowCheckRecognizer {

    /** The engine object behind a pointer; the check engine takes no settings. */
    class Engine

    @Implementation
    fun ctor(): Long = NativeHandles.put(Engine())

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        NativeHandles.remove(nativeImplPtr)
    }

    @Implementation
    fun recognize(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): Result =
        nothingRecognised()

    @Implementation
    fun recognizeBgr(coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): Result =
        nothingRecognised()

    @Implementation
    fun recognizeBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int): Result = nothingRecognised()

    @Implementation
    fun recognizeJpeg(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): Result = nothingRecognised()

    @Implementation
    fun recognizeInArea(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ): Result = nothingRecognised()

    private fun nothingRecognised() = Result(CheckRecognizerStatus.FAIL, null)
}
