package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import io.gallero.multipleobjectsscanner.model.Polygon

/**
 * Finds several document-like objects, e.g. business cards, on one image.
 */
interface MultipleObjectsDetector {

    /**
     * Returns one polygon per object found on the NV21 frame; empty if none was found.
     */
    fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon>

    /**
     * Returns one polygon per object found on the bitmap; empty if none was found.
     */
    fun detectOnBitmap(bitmap: Bitmap): List<Polygon>

    /**
     * Sets the parameters used by later detections.
     */
    fun setParams(params: Params)

    /**
     * Only objects whose aspect ratio lies between minimumAspectRatio and maximumAspectRatio are
     * reported.
     */
    class Params(
        @JvmField val minimumAspectRatio: Float,
        @JvmField val maximumAspectRatio: Float
    )
}
