/*
 * Holds a minimum and maximum zoom factor, defaulting to 0 and 1, and can be passed through a
 * Parcel or Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ZoomRange constructor(
        @get:JvmName("getMinZoomFactor")
        val minZoomFactor: Float = 0.0f,
        @get:JvmName("getMaxZoomFactor")
        val maxZoomFactor: Float = 1.0f) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes min then max; createFromParcel reads them back in that same order, so both must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(minZoomFactor)
        parcel.writeFloat(maxZoomFactor)
    }

    class Creator : Parcelable.Creator<ZoomRange> {
        override fun createFromParcel(parcel: Parcel): ZoomRange {
            return ZoomRange(
                    parcel.readFloat(),
                    parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<ZoomRange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds this static field by the name CREATOR when rebuilding instances from a
         * Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ZoomRange> = Creator()
    }
}
