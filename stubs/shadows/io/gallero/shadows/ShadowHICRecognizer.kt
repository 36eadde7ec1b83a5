/*
 * Stand-in for the native part of io.gallero.hicscanner.HICRecognizer (the SDK's native engine
 * library is not available): detecting a European health insurance card and validating its fields
 * needs a card detector and layouts that no served package offers, so this plain stand-in keeps
 * the tessdata path it was built with and recognises nothing: every call answers no fields with
 * status code 1 (FAILED_DETECTION) and no debug image.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import io.gallero.hicscanner.HICRecognizer
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = HICRecognizer::class, isInAndroidSdk = false)
class ShadowHICRecognizer {

    /** The engine object behind a pointer: the settings it was given. */
    class Engine(val tessDataPath: String)

    @Implementation
    fun ctor(tessDataPath: String): Long = NativeHandles.put(Engine(tessDataPath))

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        NativeHandles.remove(nativeImplPtr)
    }

    @Implementation
    fun detectAndRecognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int) =
        failedDetection()

    @Implementation
    fun detectAndRecognizeJPEG(nativePtr: Long, jpeg: ByteArray, orientation: Int) = failedDetection()

    @Implementation
    fun detectAndRecognizeBitmap(nativePtr: Long, image: Bitmap, orientation: Int) = failedDetection()

    @Implementation
    fun detectAndRecognizeInArea(
        nativePtr: Long, nv21: ByteArray, width: Int, height: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int
    ) = failedDetection()

    @Implementation
    fun cleanCache(nativePtr: Long) {
    }

    private fun failedDetection() = HealthInsuranceCardRecognitionResult(listOf(), FAILED_DETECTION, null)

    private companion object {
        /** The engine's status code for "no card found". */
        const val FAILED_DETECTION = 1
    }
}
