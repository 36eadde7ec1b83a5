/*
 * Holds one display string and makes it Parcelable by writing and reading that single string.
 */
package io.gallero.genericdocument.entity

import android.os.Parcel
import android.os.Parcelable

data class DocumentProperties(
  val defaultDisplayText: String
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(defaultDisplayText)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DocumentProperties> {
      override fun createFromParcel(parcel: Parcel): DocumentProperties {
        // Reads back the one string that writeToParcel wrote. The `!!` relies on that string being
        // non-null, which the non-null property ensures.
        return DocumentProperties(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<DocumentProperties?> {
        return arrayOfNulls(size)
      }
    }
  }
}
