/*
 * Describes a tune adjustment as a parcelable operation whose value must lie within the limits of
 * its tune type.
 */
package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable

data class TuneOperation(
        val tuneType: ImageFilterTuneType,
        val numValue: Float
) : Operation(OperationType.TUNE) {
    init {
        // Both bounds are inclusive, so minValue and maxValue themselves pass; NaN fails both
        // comparisons and throws IllegalArgumentException.
        require(tuneType.minValue <= numValue && numValue <= tuneType.maxValue) {
            "value should be in range of min:${tuneType.minValue}..max:${tuneType.maxValue}"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum is written by name, and this write order (string, then float) must match the
        // reads in createFromParcel.
        out.writeString(tuneType.name)
        out.writeFloat(numValue)
    }

    companion object CREATOR : Parcelable.Creator<TuneOperation> {
        override fun createFromParcel(parcel: Parcel): TuneOperation {
            return TuneOperation(
                    ImageFilterTuneType.valueOf(parcel.readString()!!),
                    parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<TuneOperation?> {
            return arrayOfNulls(size)
        }
    }
}
