package io.gallero.mrzscanner.model

import android.os.Parcel
import android.os.Parcelable

///**
// * @brief MRZ recognition result with specific data field
// * @details
// * For all specific data field (like for name, id, issuingState, and so on), either in MRZ or in Swiss DL,
// * there is a corresponding getter on this class.
// */
data class MRZRecognitionResult(
    /** Holds array of MRZField, which belongs to the MRZ Recognition Result. */
    val fields: List<MRZField>,
    /** Holds the count of recognized and validated check digits from passed checkDigitsCount. */
    val validCheckDigitsCount: Int,

    /** Holds the count of recognized check digits. */
    val checkDigitsCount: Int,

    /** Holds information about success of result recognition. true if successful*/
    val recognitionSuccessful: Boolean,

    /** Holds document type of given check result. */
    val travelDocType: MRZDocumentType,

    /** Holds raw MRZ text */
    val rawMrz: String,

    ///**
    //* Holds array of MRZCheckDigit
    //* This array always contains all of the recognized check digits from the MRZ Recognition Result.
    //* Better inspect the `type` field of the MRZCheckDigit, to identify the type / source
    //* of each check digit.
    //* @see MRZCheckDigit
    //* @see MRZCheckDigitType
    //*/

    val checkDigits: List<MRZCheckDigit>
) :
    Parcelable {
    /**
     * Takes the document type as an integer code and puts recognitionSuccessful after it, unlike
     * the primary constructor; docTypeFromInt turns codes outside 0..5 into Undefined.
     */
    constructor(
        fields: List<MRZField>, validCheckDigitsCount: Int, checkDigitsCount: Int,
        travelDocTypeValue: Int, recognitionSuccessful: Boolean, rawMrz: String,
        checkDigits: List<MRZCheckDigit>
    ) : this(
        fields, validCheckDigitsCount, checkDigitsCount, recognitionSuccessful,
        docTypeFromInt(travelDocTypeValue), rawMrz, checkDigits
    )

    ///**
//* Holds PIN Code MRZField for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun PINCodeField(): MRZField {
        return fieldByName(MRZFieldName.PINCode)
    }

    ///**
//* Holds date of birth MRZField for the give MRZ Recognition Result.
//* @see MRZField
//*/
    fun dateOfBirthField(): MRZField {
        return fieldByName(MRZFieldName.DateOfBirth)
    }

    ///**
//* Holds expiration  MRZField for the give MRZ Recognition Result.
//* @see MRZField
//*/
    fun dateOfExpiryField(): MRZField {
        return fieldByName(MRZFieldName.DateOfExpiry)
    }

    ///**
//* Holds Department of issuance MRZField for the giver MRZ Recognition Result.
//* @see MRZField
//*/
    fun departmentOfIssuanceField(): MRZField {
        return fieldByName(MRZFieldName.DepartmentOfIssuance)
    }

    ///**
//* Holds Discreet issuing state or organization MRZField for the give MRZ Recognition Result.
//* @see MRZField
//*/
    fun discreetIssuingStateOrOrganizationField(): MRZField {
        return fieldByName(MRZFieldName.DiscreetIssuingStateOrOrganization)
    }

    ///**
//* Holds document code MRZField for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun documentCodeField(): MRZField {
        return fieldByName(MRZFieldName.DocumentCode)
    }

    ///**
//* Returns field with the given field name.
//*/
    fun fieldByName(name: MRZFieldName): MRZField {
        // Returns the first field with a matching name; a later duplicate with the same name is
        // never returned.
        for (field in fields) {
            if (field.name == name) {
                return field
            }
        }

        // No field with this name was recognized, so an empty one is returned
        return MRZField(name)
    }

    ///**
//* Holds first name MRZField for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun firstNameField(): MRZField {
        return fieldByName(MRZFieldName.FirstName)
    }

    ///**
//* Holds gender MRZField for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun genderField(): MRZField {
        return fieldByName(MRZFieldName.Gender)
    }

    ///**
//* Holds issuing state MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun issuingStateOrOrganizationField(): MRZField {
        return fieldByName(MRZFieldName.IssuingStateOrOrganization)
    }

    ///**
//* Holds type of document MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun kindOfDocumentField(): MRZField {
        return fieldByName(MRZFieldName.KindOfDocument)
    }

    ///**
//* Holds language code MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun languageCodeField(): MRZField {
        return fieldByName(MRZFieldName.LanguageCode)
    }

    ///**
//* Holds last name MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun lastNameField(): MRZField {
        return fieldByName(MRZFieldName.LastName)
    }

    ///**
//* Holds Nationality MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun nationalityField(): MRZField {
        return fieldByName(MRZFieldName.Nationality)
    }

    ///**
//* Returns first optional field MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun optional1Field(): MRZField {
        return fieldByName(MRZFieldName.Optional1)
    }

    ///**
//* Returns second optional field MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun optional2Field(): MRZField {
        return fieldByName(MRZFieldName.Optional2)
    }

    ///**
//* Holds SSN MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun personalNumberField(): MRZField {
        return fieldByName(MRZFieldName.PersonalNumber)
    }

    ///**
//* Holds travel document type MRZField  for the given MRZ Recognition Result.
//* @see MRZField
//*/
    fun travelDocTypeField(): MRZField {
        return fieldByName(MRZFieldName.TravelDocType)
    }

    ///**
//* Holds document version MRZField  for the given MRZ recognition result.
//* @see MRZField
//*/
    fun versionNumberField(): MRZField {
        return fieldByName(MRZFieldName.VersionNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The read order in createFromParcel must mirror this: field count and fields, the two counts,
     * the success flag, document type name, raw MRZ, then check digit count and digits.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        with(out) {
            // Each list is prefixed by its size so the reader knows how many nested entries to
            // read; nested items are written inline, not as Parcelables with a class name.
            writeInt(fields.size)
            fields.forEach {
                it.writeToParcel(out, flags)
            }
            // Both counts are stored as given and are not recomputed from checkDigits, so they can
            // differ from checkDigits.size.
            writeInt(validCheckDigitsCount)
            writeInt(checkDigitsCount)
            writeInt(if (recognitionSuccessful) 1 else 0)
            // Written by enum name, so renaming a MRZDocumentType constant breaks reading older
            // parcels.
            writeString(travelDocType.name)
            writeString(rawMrz)
            writeInt(checkDigits.size)
            checkDigits.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MRZRecognitionResult> =
            object : Parcelable.Creator<MRZRecognitionResult> {
                override fun createFromParcel(parcel: Parcel): MRZRecognitionResult {
                    val fields  = mutableListOf<MRZField>()
                    val fieldSize = parcel.readInt()
                    // Reads exactly fieldSize nested fields; with fieldSize 0 the list stays
                    // empty.
                    for(item in 0 until fieldSize) {
                        fields.add(MRZField.CREATOR.createFromParcel(parcel))
                    }
                    val validCheckDigitsCount = parcel.readInt()
                    val checkDigitsCount = parcel.readInt()
                    val recognitionSuccessful = parcel.readInt()!=0
                    // valueOf throws IllegalArgumentException if the stored name is not a
                    // MRZDocumentType constant.
                    val travelDocType = MRZDocumentType.valueOf(parcel.readString()!!)
                    val rawMRZ = parcel.readString()!!
                    val checkDigit = mutableListOf<MRZCheckDigit>()
                    val checkDigitListSize = parcel.readInt()
                    var index = 0
                    // Loops until index equals the stored count; for a count of 3 this reads three
                    // check digits.
                    while(index != checkDigitListSize) {
                        checkDigit.add(MRZCheckDigit.CREATOR.createFromParcel(parcel))
                        index++
                    }

                    // Uses the primary constructor, so the document type read as an enum is passed
                    // directly and the integer mapping is skipped.
                    return MRZRecognitionResult(
                        fields, validCheckDigitsCount, checkDigitsCount, recognitionSuccessful,
                        travelDocType, rawMRZ, checkDigit
                    )
                }

                override fun newArray(size: Int): Array<MRZRecognitionResult?> {
                    return arrayOfNulls(size)
                }

            }

        ///**
//* Returns \ref MRZDocumentType value for given integer value, or Undefined for unknown values.
//*/
        @JvmStatic
        fun docTypeFromInt(integer: Int): MRZDocumentType {

             // Codes follow the declaration order of MRZDocumentType, for example 4 is IDCard;
             // negative or larger codes give Undefined.
             return when (integer) {
                 0 -> MRZDocumentType.Undefined
                 1 -> MRZDocumentType.Passport
                 2 -> MRZDocumentType.TravelDocument
                 3 -> MRZDocumentType.Visa
                 4 -> MRZDocumentType.IDCard
                 5 -> MRZDocumentType.SwissDriverLicense
                 else -> {
                     MRZDocumentType.Undefined
                 }
             }

        }
    }
}
