/*
 * Stand-in for the native part of io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector
 * (the SDK's native engine library is not available): finds every bright four-cornered region on
 * a darker background (ContourFinder: Otsu threshold, connected components, four corners clockwise
 * from top-left, normalized 0..1) and returns each as a polygon, largest first.
 *
 * A region counts as four-cornered when its pixels fill 80..120% of the quadrilateral its corners
 * span (a disc fills about 157%) and no corner angle is more than 45 degrees from a right angle.
 * Its aspect ratio is width over height (mean of top and bottom edges over mean of the sides); with
 * parameters set, only regions whose ratio lies within [minimumAspectRatio, maximumAspectRatio]
 * are kept, without parameters every ratio is. An NV21 frame is searched on its luma (Y plane),
 * turned clockwise by the frame orientation first, so the polygons lie on the upright picture.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.multipleobjectsscanner.model.Polygon
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = DefaultMultipleObjectsDetector::class, isInAndroidSdk = false)
class ShadowDefaultMultipleObjectsDetector {

    /** The engine object behind a pointer: the parameters it was given (null: no limits). */
    class Engine {
        var params: MultipleObjectsDetector.Params? = null

        fun detect(image: LumaImage): List<Polygon> {
            val small = image.downscaled(ContourFinder.MAX_SIDE)
            val limits = params
            return ContourFinder.findBrightQuads(small).filter { quad ->
                val fill = quad.pixelCount / (quad.areaFraction * small.width * small.height)
                val ratio = ContourFinder.aspectRatio(quad.corners, small.width, small.height)
                fill in MIN_FILL..MAX_FILL &&
                    ContourFinder.maxAngleDeviation(quad.corners, small.width, small.height) <= MAX_ANGLE_DEVIATION &&
                    (limits == null || ratio in limits.minimumAspectRatio.toDouble()..limits.maximumAspectRatio.toDouble())
            }.map { Polygon(it.corners) }
        }
    }

    @Implementation
    fun ctor(): Long = NativeHandles.put(Engine())

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        NativeHandles.remove(nativeImplPtr)
    }

    @Implementation
    fun detectNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> {
        val luma = LumaImage.ofNv21(nv21, width, height)
        val upright = ImageOperations.rotate(Pixels(width, height, luma.luma), orientation)
        return NativeHandles.get<Engine>(nativePtr).detect(LumaImage(upright.width, upright.height, upright.argb))
    }

    @Implementation
    fun detectBitmap(nativePtr: Long, bitmap: Bitmap): List<Polygon> =
        NativeHandles.get<Engine>(nativePtr).detect(LumaImage.of(bitmap))

    @Implementation
    fun setParamsNative(nativePtr: Long, params: MultipleObjectsDetector.Params) {
        NativeHandles.get<Engine>(nativePtr).params = params
    }

    private companion object {
        const val MIN_FILL = 0.8
        const val MAX_FILL = 1.2
        const val MAX_ANGLE_DEVIATION = 45.0
    }
}
