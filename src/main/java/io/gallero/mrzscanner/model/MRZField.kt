/*
 * Holds one recognized field: its text, its average confidence and which field it is. A field can
 * be built from an integer code mapped by fieldNameFromInt, or as an empty placeholder from just
 * its name. Parceling writes the value, the confidence and the name's constant name, and CREATOR
 * reads them back in that same order.
 */
package io.gallero.mrzscanner.model

import android.os.Parcel
import android.os.Parcelable

/** Represents a field in a MRZ or Swiss DL. */
data class MRZField(
    /** Holds actual field value of the given field. */
    val value: String,

    /** Holds the average recognition confidence in the range [0,1] of the given field. */
    val averageRecognitionConfidence: Double,

    /** Holds field identifier / type for the given field.*/
    val name: MRZFieldName

) : Parcelable {

    /**
     * Empty placeholder with value "" and confidence 0.0, which MRZRecognitionResult.fieldByName
     * returns when its list has no field of that name.
     */
    constructor(name: MRZFieldName) : this("", 0.0, name)

    /**
     * Takes the code first and the value second, unlike the primary constructor; for example (9,
     * "X", 0.9) yields a DateOfExpiry field with value "X".
     */
    constructor(name: Int, value: String, confidenceValue: Double) : this(
        value, confidenceValue, fieldNameFromInt(
            name
        )
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            out.writeString(value)
            out.writeDouble(averageRecognitionConfidence)
            // The name is written as its constant name, so MRZFieldName.valueOf needs that same
            // constant to still exist when the parcel is read.
            out.writeString(name.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MRZField> = object : Parcelable.Creator<MRZField> {
            override fun createFromParcel(parcel: Parcel): MRZField {
                return parcel.run {
                    MRZField(
                        readString()!!,
                        readDouble(),
                        MRZFieldName.valueOf(readString()!!)
                    )
                }
            }

            override fun newArray(size: Int): Array<MRZField?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fieldNameFromInt(integer: Int): MRZFieldName {
            // Codes 0 to 18 follow the MRZFieldName declaration order, and any other code, such as
            // 19 or -1, gives Unknown.
            return when (integer) {
                0 -> MRZFieldName.Unknown
                1 -> MRZFieldName.DocumentCode
                2 -> MRZFieldName.IssuingStateOrOrganization
                3 -> MRZFieldName.DepartmentOfIssuance
                4 -> MRZFieldName.FirstName
                5 -> MRZFieldName.LastName
                6 -> MRZFieldName.Nationality
                7 -> MRZFieldName.DateOfBirth
                8 -> MRZFieldName.Gender
                9 -> MRZFieldName.DateOfExpiry
                10 -> MRZFieldName.PersonalNumber
                11 -> MRZFieldName.TravelDocType
                12 -> MRZFieldName.Optional1
                13 -> MRZFieldName.Optional2
                14 -> MRZFieldName.DiscreetIssuingStateOrOrganization
                15 -> MRZFieldName.KindOfDocument
                16 -> MRZFieldName.PINCode
                17 -> MRZFieldName.LanguageCode
                18 -> MRZFieldName.VersionNumber
                else -> MRZFieldName.Unknown
            }
        }
    }
}
