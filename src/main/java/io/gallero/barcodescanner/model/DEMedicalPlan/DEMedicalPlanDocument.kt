package io.gallero.barcodescanner.model.DEMedicalPlan

import android.os.Parcel
import android.os.Parcelable
import io.gallero.barcodescanner.model.BarCodeFormattedResult
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * A German medication plan: the header values of the plan, the patient, the issuing doctor and
 * the subheadings with their medicines and prescriptions. Decoded with Gson from the parser's
 * JSON, so every parameter has a default.
 */
@Parcelize
data class DEMedicalPlanDocument(
    var GUID: String = "",
    var currentPage: Int = 0,
    var totalNumberOfPages: Int = 0,
    var documentVersionNumber: String = "",
    var patchVersionNumber: String = "",
    /** E.g. "de-DE". */
    var languageCountryCode: String = "",
    var patient: DEMedicalPlanPatientInformation = DEMedicalPlanPatientInformation(),
    var doctor: DEMedicalPlanDoctorInformation = DEMedicalPlanDoctorInformation(),
    var subheadings: List<DEMedicalPlanStandardSubheading> = emptyList()
) : BarCodeFormattedResult(DOCUMENT_FORMAT) {

    /**
     * Parcelled in the order of the parameters, then the parsed flag of the base class, which the
     * generated code alone would drop.
     */
    companion object : Parceler<DEMedicalPlanDocument> {
        /**
         * The format id handed to BarCodeFormattedResult for every plan.
         */
        const val DOCUMENT_FORMAT: String = "DEMedicalPlan"

        /**
         * Must write in exactly the order create reads, because a Parcel carries no field names. A
         * new parameter goes in at the same place in both.
         */
        override fun DEMedicalPlanDocument.write(parcel: Parcel, flags: Int) {
            parcel.writeString(GUID)
            parcel.writeInt(currentPage)
            parcel.writeInt(totalNumberOfPages)
            parcel.writeString(documentVersionNumber)
            parcel.writeString(patchVersionNumber)
            parcel.writeString(languageCountryCode)
            // Written with the nested types' own writeToParcel and no null marker, so create reads
            // them straight back with their creators.
            patient.writeToParcel(parcel, flags)
            doctor.writeToParcel(parcel, flags)
            // writeTypedList writes the count, then each item, and createTypedArrayList rebuilds
            // the list. The !! in create holds because write always gets a non-null list here.
            parcel.writeTypedList(subheadings)
            // Written last and read last. The flag belongs to the base class, is not a constructor
            // parameter, and is set after construction.
            parcel.writeInt(if (parsedSuccessful) 1 else 0)
        }

        /**
         * readString may return null, and orEmpty keeps the non-null String parameters non-null.
         */
        override fun create(parcel: Parcel): DEMedicalPlanDocument =
            DEMedicalPlanDocument(
                parcel.readString().orEmpty(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcelableCreator<DEMedicalPlanPatientInformation>().createFromParcel(parcel),
                parcelableCreator<DEMedicalPlanDoctorInformation>().createFromParcel(parcel),
                parcel.createTypedArrayList(parcelableCreator<DEMedicalPlanStandardSubheading>())!!
            ).apply { parsedSuccessful = parcel.readInt() != 0 }
    }
}

/** The patient of a medication plan. */
@Parcelize
data class DEMedicalPlanPatientInformation(
    var fields: List<DEMedicalPlanPatientField> = emptyList()
) : Parcelable

/**
 * The defaults apply when the JSON leaves a key out.
 */
@Parcelize
data class DEMedicalPlanPatientField(
    var type: DEMedicalPlanPatientFieldType = DEMedicalPlanPatientFieldType.Unknown,
    var value: String = ""
) : Parcelable

/** The issuer of a medication plan. */
@Parcelize
data class DEMedicalPlanDoctorInformation(
    var fields: List<DEMedicalPlanDoctorField> = emptyList()
) : Parcelable

/**
 * A field without a kind in the JSON gets Unknown, not null.
 */
@Parcelize
data class DEMedicalPlanDoctorField(
    var type: DEMedicalPlanDoctorFieldType = DEMedicalPlanDoctorFieldType.Unknown,
    var value: String = ""
) : Parcelable

/** A subheading of a medication plan with the medicines and prescriptions under it. */
@Parcelize
data class DEMedicalPlanStandardSubheading(
    var fields: List<DEMedicalPlanStandardSubheadingField> = emptyList(),
    var generalNotes: String = "",
    var medicines: List<DEMedicalPlanMedicine> = emptyList(),
    var prescriptions: List<DEMedicalPlanSubheadingPrescription> = emptyList()
) : Parcelable

/**
 * A field without a kind in the JSON gets Unknown, not null.
 */
@Parcelize
data class DEMedicalPlanStandardSubheadingField(
    var type: DEMedicalPlanStandardSubheadingFieldType = DEMedicalPlanStandardSubheadingFieldType.Unknown,
    var value: String = ""
) : Parcelable

/** One medicine line with its active substances. */
@Parcelize
data class DEMedicalPlanMedicine(
    var fields: List<DEMedicalPlanMedicineField> = emptyList(),
    var substances: List<DEMedicalPlanMedicineSubstance> = emptyList()
) : Parcelable

/**
 * A field without a kind in the JSON gets Unknown, not null.
 */
@Parcelize
data class DEMedicalPlanMedicineField(
    var type: DEMedicalPlanMedicineFieldType = DEMedicalPlanMedicineFieldType.Unknown,
    var value: String = ""
) : Parcelable

/** One active substance of a medicine. */
@Parcelize
data class DEMedicalPlanMedicineSubstance(
    var fields: List<DEMedicalPlanMedicineSubstanceField> = emptyList()
) : Parcelable

/**
 * A field without a kind in the JSON gets Unknown, not null.
 */
@Parcelize
data class DEMedicalPlanMedicineSubstanceField(
    var type: DEMedicalPlanMedicineSubstanceFieldType = DEMedicalPlanMedicineSubstanceFieldType.Unknown,
    var value: String = ""
) : Parcelable

/** One prescription line of a subheading. */
@Parcelize
data class DEMedicalPlanSubheadingPrescription(
    var fields: List<DEMedicalPlanSubheadingPrescriptionField> = emptyList()
) : Parcelable

/** A prescription field: its kind, null if not known, and its text. */
@Parcelize
data class DEMedicalPlanSubheadingPrescriptionField(
    var type: DEMedicalPlanSubheadingPrescriptionFieldType? = null,
    var value: String = ""
) : Parcelable
