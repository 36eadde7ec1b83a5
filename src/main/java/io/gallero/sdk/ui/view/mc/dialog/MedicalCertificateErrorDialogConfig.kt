/*
 * Carries the error dialog's texts, colors and button style through a Bundle by writing them to a
 * Parcel by hand. writeToParcel and Creator.createFromParcel must keep the same field order,
 * because Parcel values are read back by position.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.os.Parcel
import android.os.Parcelable

data class MedicalCertificateErrorDialogConfig(
    var dialogTitle: String,
    var dialogMessage: String,
    var okButtonText: String,
    var accentColor: Int,
    var isButtonFilled: Boolean,
    var filledButtonTextColor: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dialogTitle)
        out.writeString(dialogMessage)
        out.writeString(okButtonText)
        out.writeInt(accentColor)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isButtonFilled) 1 else 0)
        out.writeInt(filledButtonTextColor)
    }

    class Creator : Parcelable.Creator<MedicalCertificateErrorDialogConfig> {
        /**
         * Each readString()!! throws on a null string. The constructor accepts only non-null
         * texts, so every write stores one.
         */
        override fun createFromParcel(parcel: Parcel): MedicalCertificateErrorDialogConfig =
            MedicalCertificateErrorDialogConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
            )

        override fun newArray(size: Int): Array<MedicalCertificateErrorDialogConfig?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds this creator through a static field named CREATOR, so JvmField exposes it
         * without a getter.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<MedicalCertificateErrorDialogConfig> = Creator()
    }

}
