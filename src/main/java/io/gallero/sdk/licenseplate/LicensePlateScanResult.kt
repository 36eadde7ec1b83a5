/*
 * Holds one plate recognition result and makes it Parcelable so it can be passed in a Bundle or
 * Intent. writeToParcel and createFromParcel must write and read the fields in exactly the same
 * order.
 */
package io.gallero.sdk.licenseplate

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class LicensePlateScanResult(val countryCode: String, val licensePlate: String,
                                  val rawString: String, val confidenceValue: Double,
                                  val validationSuccessful: Boolean,
                                  val croppedImage: Bitmap?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(countryCode)
            writeString(licensePlate)
            writeString(rawString)
            writeDouble(confidenceValue)
            // Parcel has no boolean writer here, so true is stored as 1 and false as 0. The read
            // side treats any nonzero value as true.
            writeInt(if (validationSuccessful) 1 else 0)
            // croppedImage may be null. writeParcelable records a null marker, and readParcelable
            // then returns null.
            writeParcelable(croppedImage, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<LicensePlateScanResult> {
        override fun createFromParcel(parcel: Parcel) = LicensePlateScanResult(
                countryCode = parcel.readString()!!,
                licensePlate = parcel.readString()!!,
                rawString = parcel.readString()!!,
                confidenceValue = parcel.readDouble(),
                validationSuccessful = parcel.readInt() != 0,
                croppedImage = parcel.readParcelable(LicensePlateScanResult::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<LicensePlateScanResult?> {
            return arrayOfNulls(size)
        }
    }
}
