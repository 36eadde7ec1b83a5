/*
 * Stand-in for the native part of io.gallero.genericdocument.NativeGenericDocumentScanner (the
 * SDK's native engine library is not available): finding and reading German ID cards, passports
 * and driver licences needs trained detectors and layouts that no served package offers, so this
 * plain stand-in keeps the scanner's settings and recognises nothing: every scan answers
 * ErrorNothingFound with no cropped image and no document.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = NativeGenericDocumentScanner::class, isInAndroidSdk = false)
class ShadowNativeGenericDocumentScanner {

    /** The engine object behind a pointer: the settings it was given. */
    class Engine(val tessDataPath: String, val accumulateFrames: Boolean) {
        var acceptedDocumentTypes: List<GenericDocumentScanResult.DocumentType> = listOf()
        var acceptedSharpnessScore = 0f
        var excludedFieldTypes: List<String> = listOf()
    }

    @Implementation
    fun ctor(tessDataPath: String, accumulateFrames: Boolean): Long =
        NativeHandles.put(Engine(tessDataPath, accumulateFrames))

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        NativeHandles.remove(nativeImplPtr)
    }

    @Implementation
    fun clearNative(nativePtr: Long) {
    }

    @Implementation
    fun jniScanBitmap(nativePtr: Long, bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int) =
        nothingFound()

    @Implementation
    fun jniScanJpeg(nativePtr: Long, jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int) =
        nothingFound()

    @Implementation
    fun jniScanNv21(
        nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        finderRect: Rect?, shouldRecognize: Boolean
    ) = nothingFound()

    @Implementation
    fun setAcceptedDocumentTypesNative(
        nativePtr: Long,
        acceptedDocumentTypes: List<GenericDocumentScanResult.DocumentType>
    ) {
        NativeHandles.get<Engine>(nativePtr).acceptedDocumentTypes = acceptedDocumentTypes.toList()
    }

    @Implementation
    fun setAcceptedSharpnessScoreNative(nativePtr: Long, acceptedSharpnessScore: Float) {
        NativeHandles.get<Engine>(nativePtr).acceptedSharpnessScore = acceptedSharpnessScore
    }

    @Implementation
    fun setExcludedFieldTypesNative(nativePtr: Long, excludedFieldTypes: List<String>) {
        NativeHandles.get<Engine>(nativePtr).excludedFieldTypes = excludedFieldTypes.toList()
    }

    private fun nothingFound() =
        GenericDocumentScanResult(GenericDocumentScanResult.RecognitionStatus.ErrorNothingFound, null, null)
}
