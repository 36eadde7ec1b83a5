/*
 * Holds the outcome of check recognition: a status, an optional recognized document and an
 * optional cropped bitmap. It is Parcelable, but only the status and the check go into the parcel.
 * The bitmap stays on the in-memory instance, so a result rebuilt by CREATOR always has
 * croppedImage null.
 */
package io.gallero.sdk.check.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument

data class CheckRecognizerResult(

    /**
     * Defines the result status of check recognition.
     */
    val status: CheckRecognizerStatus,

    /**
     * The recognized check document, or `null` if none was recognized.
     */
    val check: GenericDocument?
) : Parcelable {
    /**
     * Cropped image of the check. Not written to the parcel.
     */
    var croppedImage: Bitmap? = null

    /**
     * Sets croppedImage after the primary constructor runs. Because the bitmap is a body property,
     * it takes no part in the data class's equals, hashCode, toString or copy.
     */
    constructor(status: CheckRecognizerStatus, check: GenericDocument?, croppedImage: Bitmap?) : this(status, check) {
        this.croppedImage = croppedImage
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The status is written by its enum name, so createFromParcel must read it first and
        // resolve it with valueOf, which throws for a name that is not one of the constants.
        out.writeString(status.name)
        out.writeParcelable(check, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckRecognizerResult> {
            override fun createFromParcel(parcel: Parcel): CheckRecognizerResult {
                val status = CheckRecognizerStatus.valueOf(parcel.readString()!!)
                val check = parcel.readParcelable<GenericDocument>(CheckRecognizerResult::class.java.classLoader)

                return CheckRecognizerResult(
                    status = status,
                    check = check
                )
            }

            override fun newArray(size: Int): Array<CheckRecognizerResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
