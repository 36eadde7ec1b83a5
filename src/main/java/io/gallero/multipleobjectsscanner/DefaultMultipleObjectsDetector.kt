package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.multipleobjectsscanner.model.Polygon

/**
 * Detector backed by a native instance. Every call passes the native pointer through
 * runDisposing.
 */
class DefaultMultipleObjectsDetector : SelfDisposable(), MultipleObjectsDetector {

    /**
     * Cached so that configureNative can apply the latest parameters whenever a native instance
     * is created; null until setParams is called, so the native defaults apply.
     */
    private var params: MultipleObjectsDetector.Params? = null

    /**
     * Reapplies the cached params to a new native instance; without this it would run with native
     * defaults.
     */
    override fun configureNative(nativeImplPtr: Long) {
        params?.let { setParamsNative(nativeImplPtr, it) }
    }

    @Synchronized
    override fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> =
        runDisposing { detectNv21(it, nv21, width, height, orientation) }

    @Synchronized
    override fun detectOnBitmap(bitmap: Bitmap): List<Polygon> =
        runDisposing { detectBitmap(it, bitmap) }

    @Synchronized
    override fun setParams(params: MultipleObjectsDetector.Params) {
        // Cached first so native instances created later also get these params through
        // configureNative.
        this.params = params
        runDisposing { setParamsNative(it, params) }
    }

    override external fun ctor(): Long

    override external fun dtor(nativeImplPtr: Long)

    private external fun detectNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon>

    private external fun detectBitmap(nativePtr: Long, bitmap: Bitmap): List<Polygon>

    private external fun setParamsNative(nativePtr: Long, params: MultipleObjectsDetector.Params)
}
