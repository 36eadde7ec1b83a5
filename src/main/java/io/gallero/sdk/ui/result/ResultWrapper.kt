package io.gallero.sdk.ui.result

import android.os.Parcel
import android.os.Parcelable

/**
 * Points to a result kept in the [ResultRepository] for [clazz]; only the id and the class travel
 * in an Intent, the result itself stays in the repository.
 */
data class ResultWrapper<T>(
    /**
     * The id the repository stored the result under.
     */
    val resultId: String,
    /**
     * The class of the result, which selects the repository to read it from.
     */
    val clazz: Class<T>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The class is written by name and loaded again in createFromParcel.
        out.writeString(resultId)
        // getName gives the binary name that Class.forName accepts, with $ for nested classes.
        out.writeString(clazz.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResultWrapper<*>> {
            override fun createFromParcel(parcel: Parcel): ResultWrapper<*> {
                // The non-null assertions hold for parcels written by writeToParcel, which never
                // writes null here.
                val resultId = parcel.readString()!!
                // The class must be visible to this class's loader; an unknown name throws
                // ClassNotFoundException.
                val clazz = Class.forName(parcel.readString()!!, true, ResultWrapper::class.java.classLoader)
                return ResultWrapper(resultId, clazz)
            }

            override fun newArray(size: Int): Array<ResultWrapper<*>?> = arrayOfNulls(size)
        }
    }
}
