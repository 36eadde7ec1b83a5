/*
 * Holds one recognized patient info field: its type, the text read, and a confidence value. As a
 * data class, it gets equals, hashCode, copy and toString from these three properties. An
 * int-typed constructor maps raw codes to McPatientInfoFieldType, and the type travels through a
 * Parcel by its enum name.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmStatic

data class McPatientInfoField(val patientInfoFieldType: McPatientInfoFieldType, val value: String, val confidenceValue: Double) : Parcelable {

    /**
     * Order must match createFromParcel: the type name, then the value, then the confidence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patientInfoFieldType.name)
        parcel.writeString(value)
        parcel.writeDouble(confidenceValue)
    }

    constructor(patientInfoFieldType: Int, value: String, confidenceValue: Double) : this(
    patientInfoFieldType = patientInfoFieldTypeFromInt(patientInfoFieldType), value = value, confidenceValue = confidenceValue)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<McPatientInfoField> {

        @JvmStatic
        private fun patientInfoFieldTypeFromInt(value: Int): McPatientInfoFieldType {
            return when (value) {
                0 -> McPatientInfoFieldType.InsuranceProvider
                1 -> McPatientInfoFieldType.FirstName
                2 -> McPatientInfoFieldType.LastName
                3 -> McPatientInfoFieldType.AddressString1
                4 -> McPatientInfoFieldType.AddressString2
                5 -> McPatientInfoFieldType.Diagnose
                6 -> McPatientInfoFieldType.HealthInsuranceNumber
                7 -> McPatientInfoFieldType.InsuredPersonNumber
                8 -> McPatientInfoFieldType.Status
                9 -> McPatientInfoFieldType.PlaceOfOperationNumber
                10 -> McPatientInfoFieldType.DoctorNumber
                else -> McPatientInfoFieldType.Undefined
            }
        }

        /**
         * Throws if a stored string is null or if the name is not a McPatientInfoFieldType
         * constant.
         */
        override fun createFromParcel(parcel: Parcel) = McPatientInfoField(
            patientInfoFieldType = McPatientInfoFieldType.valueOf(parcel.readString() as String), value = parcel.readString() as String, confidenceValue = parcel.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<McPatientInfoField>(size)
    }
}
