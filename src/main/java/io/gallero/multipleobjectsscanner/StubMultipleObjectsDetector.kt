package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.multipleobjectsscanner.model.Polygon

/**
 * A detector that never finds an object and ignores its parameters.
 */
class StubMultipleObjectsDetector : MultipleObjectsDetector {

    /**
     * Returns an empty list, the same as a real detection that found nothing.
     */
    override fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> = listOf()

    override fun detectOnBitmap(bitmap: Bitmap): List<Polygon> = listOf()

    override fun setParams(params: MultipleObjectsDetector.Params) {}
}
