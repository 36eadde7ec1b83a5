/*
 * Carries one recognized word, its confidence and its bounding rectangle, and flattens them into
 * an Android Parcel. writeToParcel and Creator.createFromParcel must keep the same field order:
 * word, then confidence, then rect.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

data class GenericTextWordBox(
    val word: String,
    val confidenceValue: Double,
    val boundingRect: Rect
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeDouble(confidenceValue)
        parcel.writeParcelable(boundingRect, flags)
    }

    class Creator : Parcelable.Creator<GenericTextWordBox> {
        /**
         * Reads the fields in write order; the !! makes a null word or rect throw rather than
         * build a partial box.
         */
        override fun createFromParcel(parcel: Parcel): GenericTextWordBox {
            return GenericTextWordBox(
                parcel.readString()!!, parcel.readDouble(),
                parcel.readParcelable(GenericTextWordBox::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<GenericTextWordBox?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericTextWordBox> = Creator()
    }
}
