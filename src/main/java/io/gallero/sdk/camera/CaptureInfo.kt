/*
 * Carries a capture's orientation and auto-capture flag through a Parcel or Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CaptureInfo(
    val imageOrientation: Int,
    val isCapturedAutomatically: Boolean) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Orientation is written first and the flag second as an int 1 or 0; createFromParcel
        // reads them in this same order and treats any nonzero value as true.
        dest.writeInt(imageOrientation)
        dest.writeInt(if (isCapturedAutomatically) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CaptureInfo> {
        override fun createFromParcel(source: Parcel): CaptureInfo {
            return CaptureInfo(source.readInt(), source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CaptureInfo?> {
            return arrayOfNulls(size)
        }
    }

}
