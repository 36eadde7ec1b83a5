/*
 * Wraps a native image-processing object behind a Long handle. Construction gets the handle from
 * ctor and rejects zero. Each public processing method passes the handle, its input and an
 * operations string to a matching external function. Finalization releases the handle through
 * dtor. Bitmaps, JPEG bytes and NV21 frames with explicit width and height all come back as a
 * Bitmap.
 */
package io.gallero.sdk.core.processor

import android.graphics.Bitmap

class ImageProcessor {
    val nativeHandle: Long = ctor()

    init {
        // A zero handle means ctor failed, and throwing here means no instance ever passes an
        // unusable handle to the native calls.
        if (nativeHandle == 0L) {
            throw IllegalStateException("Failed to create native resources.")
        }
    }

    fun finalize() {
        dtor(nativeHandle)
    }

    @Deprecated(
        message = "Deprecated in favor of explicitly named method",
        replaceWith = ReplaceWith("processBitmap(image, operations, forceCpu)")
    )
    fun process(image: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap? {
        return processBitmap(image, operations, forceCpu)
    }

    fun processBitmap(image: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap {
        return processImage(nativeHandle, image, operations, forceCpu)
    }

    fun processJpeg(jpeg: ByteArray, operations: String, forceCpu: Boolean = false): Bitmap {
        // This resolves to the private external overload because its first argument is the Long
        // handle; processNv21 below works the same way.
        return processJpeg(nativeHandle, jpeg, operations, forceCpu)
    }

    fun processNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        operations: String,
        forceCpu: Boolean = false
    ): Bitmap {
        return processNv21(nativeHandle, nv21, width, height, operations, forceCpu)
    }

    private external fun ctor(): Long

    private external fun dtor(ptr: Long)

    private external fun processImage(
        ptr: Long,
        bitmap: Bitmap?,
        operations: String?,
        forceCpu: Boolean = false
    ): Bitmap

    private external fun processJpeg(
        ptr: Long,
        jpeg: ByteArray?,
        operations: String?,
        forceCpu: Boolean = false
    ): Bitmap

    private external fun processNv21(
        ptr: Long,
        nv21: ByteArray?,
        width: Int,
        height: Int,
        operations: String?,
        forceCpu: Boolean = false
    ): Bitmap
}
