package io.gallero.barcodescanner.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable carrier for a document format name and whether parsing it succeeded; the flag
 * defaults to false. The parsed documents extend it.
 */
open class BarCodeFormattedResult @JvmOverloads constructor(val documentFormat: String, var parsedSuccessful: Boolean = false) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(documentFormat)
        // Boolean is written as an int, 1 or 0, and read back as nonzero.
        writeInt(if (parsedSuccessful) 1 else 0)
    }

    class Creator : Parcelable.Creator<BarCodeFormattedResult> {
        override fun createFromParcel(parcel: Parcel): BarCodeFormattedResult = with(parcel) {
            // Fields are read in the order writeToParcel wrote them; reordering either side breaks
            // unparceling.
            return BarCodeFormattedResult(readString()!!, readInt() != 0)
        }

        override fun newArray(size: Int): Array<BarCodeFormattedResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarCodeFormattedResult> = Creator()
    }
}
