package io.gallero.sdk.process

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

/**
 * Defines a CROP operation to be performed by the Page Processor
 *
 * Is used to define a custom cropping
 */
data class CropOperation(val polygon: List<PointF>) : Operation(OperationType.CROP) {
    /**
     * Layout is the point count followed by each point; createFromParcel must read back in the
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(polygon.size)
        polygon.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CropOperation> {
        // points are taken over as read, without a null check
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CropOperation {
            val cnt = parcel.readInt()
            // Holds nullable points, and the later cast does not check them, so a null point can
            // reach the polygon.
            val polygon = ArrayList<PointF?>(cnt);
            for(i in 0 until cnt) {
                polygon.add(parcel.readParcelable<PointF?>(CropOperation::class.java.classLoader))
            }
            return CropOperation(polygon as List<PointF>)
        }

        override fun newArray(size: Int): Array<CropOperation?> {
            return arrayOfNulls(size)
        }
    }
}
