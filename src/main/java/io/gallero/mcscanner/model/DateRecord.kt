/*
 * Holds one recognized date string with its date type and a recognition confidence. The int
 * constructor maps a raw type code through dateRecordTypeFromInt, and parceling stores the type by
 * its enum name.
 */
package io.gallero.mcscanner.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmStatic

/**
 * recognitionConfidenceValue is a var, so unlike the other two fields it can change after
 * construction.
 */
class DateRecord(@JvmField val dateString: String, @JvmField val type: DateRecordType, @JvmField var recognitionConfidenceValue: Double) : Parcelable  {

    constructor(dateString: String, dateRecordType: Int, recognitionConfidenceValue: Double) : this(
        dateString = dateString, type = dateRecordTypeFromInt(dateRecordType), recognitionConfidenceValue = recognitionConfidenceValue)

    /**
     * Writes dateString, the type name and the confidence in the order createFromParcel reads them
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateString)
        parcel.writeString(type.name)
        parcel.writeDouble(recognitionConfidenceValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DateRecord> {

        @JvmStatic
        private fun dateRecordTypeFromInt(value: Int): DateRecordType {
            return when (value) {
                0 -> DateRecordType.DateRecordIncapableOfWorkSince
                1 -> DateRecordType.DateRecordIncapableOfWorkUntil
                2 -> DateRecordType.DateRecordDiagnosedOn
                3 -> DateRecordType.DateRecordDocumentDate
                4 -> DateRecordType.DateRecordBirthDate
                5 -> DateRecordType.DateRecordChildNeedsCareFrom
                6 -> DateRecordType.DateRecordChildNeedsCareUntil
                else -> DateRecordType.DateRecordUndefined
            }
        }

        /**
         * Throws if either stored string is null or if the name matches no DateRecordType
         * constant.
         */
        override fun createFromParcel(parcel: Parcel) = DateRecord(parcel.readString() as String, DateRecordType.valueOf(parcel.readString() as String), parcel.readDouble())
    
        override fun newArray(n: Int) = arrayOfNulls<DateRecord>(n)
    }
}
