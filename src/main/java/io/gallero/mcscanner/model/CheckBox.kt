/*
 * Holds one recognized checkbox: its type, whether it has contents, and a confidence value for
 * that contents check. A secondary constructor accepts the type as a raw int and maps it through
 * checkboxTypeFromInt. Parceling writes the enum's name rather than a number, so the int codes
 * only matter on the way in.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmStatic

class CheckBox(@JvmField val type: CheckBoxType, @JvmField val hasContents: Boolean, @JvmField val contentsValidationConfidenceValue: Double) : Parcelable  {

    constructor(type: Int, hasContents: Boolean, contentsValidationConfidenceValue: Double) : this(
    type = checkboxTypeFromInt(type), hasContents = hasContents, contentsValidationConfidenceValue = contentsValidationConfidenceValue)

    /**
     * Field order here must match the reads in createFromParcel: the type name, then hasContents
     * as 1 or 0, then the confidence double.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if(hasContents) 1 else 0)
        parcel.writeDouble(contentsValidationConfidenceValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CheckBox> {

        @JvmStatic
        private fun checkboxTypeFromInt(value: Int): CheckBoxType {
            return when (value) {
                1 -> CheckBoxType.McBoxWorkAccident
                2 -> CheckBoxType.McBoxAssignedToAccidentInsuranceDoctor
                3 -> CheckBoxType.McBoxInitialCertificate
                4 -> CheckBoxType.McBoxRenewedCertificate
                5 -> CheckBoxType.McBoxInsuredPayCase
                6 -> CheckBoxType.McBoxFinalCertificate
                7 -> CheckBoxType.McBoxRequiresCareYes
                8 -> CheckBoxType.McBoxRequiresCareNo
                9 -> CheckBoxType.McBoxAccidentYes
                10 -> CheckBoxType.McBoxAccidentNo
                11 -> CheckBoxType.McBoxOtherAccident
                12 -> CheckBoxType.McBoxEntitlementToContinuedPaymentYes
                13 -> CheckBoxType.McBoxEntitlementToContinuedPaymentNo
                14 -> CheckBoxType.McBoxSickPayWasClaimedNo
                15 -> CheckBoxType.McBoxSickPayWasClaimedYes
                16 -> CheckBoxType.McBoxSingleParentNo
                17 -> CheckBoxType.McBoxSingleParentYes
                else -> CheckBoxType.McBoxUnknown
            }
        }

        /**
         * Throws if the stored name is null or is not a CheckBoxType constant; any nonzero int
         * reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) = CheckBox(CheckBoxType.valueOf(parcel.readString() as String), parcel.readInt()!=0, parcel.readDouble())
        override fun newArray(n:Int) = arrayOfNulls<CheckBox>(n)
    }
}
