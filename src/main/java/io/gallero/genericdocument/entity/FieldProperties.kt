package io.gallero.genericdocument.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * [FieldProperties] contains default information for a field.
 *
 * @property defaultDisplayText The default text to display in the field view if no OCR value is available.
 * @property defaultDisplayState The default state of the field view.
 */
data class FieldProperties(
    val defaultDisplayText: String,
    val defaultDisplayState: DisplayState
): Parcelable {

    /**
     * Stored by name in parcels, so renaming a constant breaks reading older data.
     */
    enum class DisplayState {
      Hidden,
      VisibleIfNotEmpty,
      AlwaysVisible;
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // defaultDisplayText
            writeString(defaultDisplayText)
            // defaultDisplayState
            writeString(defaultDisplayState.name)
        }

    }

    companion object CREATOR : Parcelable.Creator<FieldProperties> {
        override fun createFromParcel(parcel: Parcel): FieldProperties {
            return with(parcel) {
                // Reads in the same order as written: text first, then state.
                FieldProperties(
                    defaultDisplayText = readString()!!,
                    defaultDisplayState = DisplayState.valueOf(readString()!!),
                )
            }
        }

        override fun newArray(size: Int): Array<FieldProperties?> {
            return arrayOfNulls(size)
        }
    }
}
