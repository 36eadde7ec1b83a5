/*
 * A resize step whose only state is maxSize, parcelled as one int.
 */
package io.gallero.sdk.process

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The ImageProcessor resize operation, implementation of the {@link Operation} class.
 */

@SuppressLint ("ParcelCreator")
data class ResizeOperation(
    val maxSize: Int
) : Operation(OperationType.RESIZE) {

    override fun describeContents(): Int = 0

    // Writes only maxSize; the operation type is fixed to RESIZE by the constructor, so it isn't
    // stored.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(maxSize)
    }

    companion object CREATOR : Parcelable.Creator<ResizeOperation> {
        /**
         * Reads back the single int written by writeToParcel, in the same order.
         */
        override fun createFromParcel(parcel: Parcel) = ResizeOperation(
            maxSize = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<ResizeOperation>(size)
    }
}
