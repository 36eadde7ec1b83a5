// Stand-in for CameraX's androidx.camera.core.MeteringPoint and MeteringPointFactory (not served on Maven
// Central).
package androidx.camera.core

import android.graphics.PointF

/** A point of the camera frame to focus or meter on, normalized to 0..1 on both axes, and its size. */
class MeteringPoint internal constructor(val x: Float, val y: Float, val size: Float)

/** Turns view coordinates into [MeteringPoint]s; subclasses map a point to normalized frame coordinates. */
abstract class MeteringPointFactory {

    fun createPoint(x: Float, y: Float): MeteringPoint = createPoint(x, y, DEFAULT_POINT_SIZE)

    fun createPoint(x: Float, y: Float, size: Float): MeteringPoint {
        val point = convertPoint(x, y)
        return MeteringPoint(point.x, point.y, size)
    }

    /** Maps ([x], [y]) to normalized (0..1) frame coordinates. */
    protected abstract fun convertPoint(x: Float, y: Float): PointF

    companion object {
        const val DEFAULT_POINT_SIZE = 0.15f
    }
}
