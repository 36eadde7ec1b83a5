/*
 * Describes a rotation by a non-negative multiple of 90 degrees as a parcelable operation that
 * stores only the degree count.
 */
package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable

data class RotateOperation(
        val degrees: Int
) : Operation(OperationType.ROTATE) {
    init {
        // For example, 270 passes, while 45 or -90 throw IllegalArgumentException; there is no
        // upper bound, so 450 is accepted.
        require(degrees % 90 == 0 && degrees >= 0) { "value should be positive and divisible to 90" }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(degrees)
    }

    companion object CREATOR : Parcelable.Creator<RotateOperation> {
        override fun createFromParcel(parcel: Parcel): RotateOperation {
            // Goes through the constructor, so the init check runs again on every value read back.
            return RotateOperation(parcel.readInt())
        }

        override fun newArray(size: Int): Array<RotateOperation?> {
            return arrayOfNulls(size)
        }
    }
}
