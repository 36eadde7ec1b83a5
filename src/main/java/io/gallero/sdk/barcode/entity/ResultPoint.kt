package io.gallero.sdk.barcode.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A point of a detected barcode, in image coordinates. It is parcelled as x, then y.
 */
class ResultPoint(val x: Int, val y: Int) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Order must match createFromParcel: x first, then y.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(x)
        dest.writeInt(y)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultPoint> = object : Parcelable.Creator<ResultPoint> {
            // Kotlin evaluates arguments left to right, so the first readInt becomes x, matching
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel): ResultPoint = ResultPoint(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<ResultPoint?> = arrayOfNulls(size)
        }
    }
}
