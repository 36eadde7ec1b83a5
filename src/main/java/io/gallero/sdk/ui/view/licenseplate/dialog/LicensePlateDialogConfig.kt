/*
 * Holds the dialog's texts and colors and serializes them by hand so they can travel in a
 * fragment's arguments Bundle.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.os.Parcel
import android.os.Parcelable

data class LicensePlateDialogConfig(
    var dialogTitle: String,
    var dialogMessage: String,
    var confirmButtonText: String,
    var retryButtonText: String,
    var accentColor: Int,
    var isButtonFilled: Boolean,
    var filledButtonTextColor: Int
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The field order here must match the read order in createFromParcel exactly. The boolean is
     * written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialogTitle)
        parcel.writeString(dialogMessage)
        parcel.writeString(confirmButtonText)
        parcel.writeString(retryButtonText)
        parcel.writeInt(accentColor)
        parcel.writeInt(if (isButtonFilled) 1 else 0)
        parcel.writeInt(filledButtonTextColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LicensePlateDialogConfig> = Creator()
    }

    class Creator : Parcelable.Creator<LicensePlateDialogConfig> {
        /**
         * The !! reads assume each string was written non-null, as the non-null String properties
         * ensure.
         */
        override fun createFromParcel(parcel: Parcel) = LicensePlateDialogConfig(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<LicensePlateDialogConfig>(size)
    }
}
