package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines a FILTER operation to be performed by the Page Processor
 *
 * Is used to specify the filter to be applied to a [Page]
 */
data class FilterOperation(val filterType : ImageFilterType) : Operation(OperationType.FILTER) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by enum name rather than code, so renaming a constant breaks reading older
        // parcels.
        parcel.writeString(filterType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterOperation> {
        override fun createFromParcel(parcel: Parcel): FilterOperation {
            // valueOf throws on a name that is no longer an enum constant.
            return FilterOperation(ImageFilterType.valueOf(parcel.readString()!!));
        }

        override fun newArray(size: Int): Array<FilterOperation?> {
            return arrayOfNulls(size)
        }
    }
}
