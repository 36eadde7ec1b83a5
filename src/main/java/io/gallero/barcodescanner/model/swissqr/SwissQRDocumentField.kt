/*
 * Holds one typed text value of a SwissQR document and parcels it as the type's enum name followed
 * by the value string, so SwissQRDocument can write and read its fields one after another in a
 * single parcel.
 */
package io.gallero.barcodescanner.model.swissqr

import android.os.Parcel
import android.os.Parcelable

data class SwissQRDocumentField(
        var type: SwissQRDocumentFieldType = SwissQRDocumentFieldType.Amount,
        var value: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwissQRDocumentField> = object : Parcelable.Creator<SwissQRDocumentField> {

            // enumValueOf throws IllegalArgumentException if the name read matches no
            // SwissQRDocumentFieldType constant, and a null string makes the !! throw
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel): SwissQRDocumentField {
                return SwissQRDocumentField(
                    enumValueOf(parcel.readString()!!),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SwissQRDocumentField?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Same order that createFromParcel reads: type name first, then value.
        parcel.writeString(this.type.name)
        parcel.writeString(this.value)
    }
}
