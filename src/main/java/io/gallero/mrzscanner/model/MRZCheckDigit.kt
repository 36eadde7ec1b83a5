/*
 * Carries one check digit of a recognition result: its character byte, whether it was validated,
 * and its kind. Integer codes become MRZCheckDigitType values through checkDigitTypeFromInt, and
 * intValueFromMRZCheckDigitType maps them back, so codes 0 to 5 survive a round trip. Parceling
 * writes the three values in a fixed order, and CREATOR reads them back in that same order. The
 * type is stored by its enum constant name.
 */
package io.gallero.mrzscanner.model

import android.os.Parcel
import android.os.Parcelable

/** Holds recognized check digit data for the given MRZ Recognition Result. */
data class MRZCheckDigit(
    /** Holds actual check digit character */
    var checkDigitCharacter: Byte,
    /** Holds flag, which indicates whether given check digit was successfully recognized and validated. */
    var successfullyValidated: Boolean,
    /** Holds type of given MRZ check digit. */
    var type: MRZCheckDigitType
) : Parcelable {

    /**
     * Lets callers pass the type as an integer code, and any code outside 0..5 becomes Undefined.
     */
    constructor(checkDigitCharacter: Byte, successfullyValidated: Boolean, type: Int) : this(
        checkDigitCharacter,
        successfullyValidated,
        checkDigitTypeFromInt(type)
    )

    /**
     * Inverse of checkDigitTypeFromInt: for example DateOfBirth gives 2, and 2 maps back to
     * DateOfBirth.
     */
    fun intValueFromMRZCheckDigitType(): Int {
        when (type) {
            MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber -> return 1
            MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth -> return 2
            MRZCheckDigitType.MRZCheckDigitTypeExpirationDate -> return 3
            MRZCheckDigitType.MRZCheckDigitTypePersonalNumber -> return 4
            MRZCheckDigitType.MRZCheckDigitTypeGeneral -> return 5
            MRZCheckDigitType.MRZCheckDigitTypeUndefined -> return 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeByte(checkDigitCharacter)
            writeInt(if (successfullyValidated) 1 else 0)
            // The type is stored by its name, so renaming a constant makes valueOf in
            // createFromParcel throw for parcels written before the rename.
            writeString(type.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MRZCheckDigit> = object : Parcelable.Creator<MRZCheckDigit> {
            override fun createFromParcel(parcel: Parcel): MRZCheckDigit {
                return parcel.run {
                    MRZCheckDigit(
                        readByte(),
                        readInt() != 0,
                        MRZCheckDigitType.valueOf(readString()!!)
                    )
                }
            }

            override fun newArray(size: Int): Array<MRZCheckDigit?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun checkDigitTypeFromInt(integer: Int): MRZCheckDigitType {
            // Out-of-range codes such as 9 or -1 become Undefined, which
            // intValueFromMRZCheckDigitType then reports as 0.
            when (integer) {
                0 -> return MRZCheckDigitType.MRZCheckDigitTypeUndefined
                1 -> return MRZCheckDigitType.MRZCheckDigitTypeDocumentNumber
                2 -> return MRZCheckDigitType.MRZCheckDigitTypeDateOfBirth
                3 -> return MRZCheckDigitType.MRZCheckDigitTypeExpirationDate
                4 -> return MRZCheckDigitType.MRZCheckDigitTypePersonalNumber
                5 -> return MRZCheckDigitType.MRZCheckDigitTypeGeneral
                else -> return MRZCheckDigitType.MRZCheckDigitTypeUndefined
            }
        }
    }
}
