/*
 * Turns a DEMedicalPlanDocument scan result into a tree of maps and lists for the native wrapper.
 * The document holds header values, one patient, one doctor and a list of subheadings. Each
 * subheading holds fields, general notes, medicines and prescriptions, and each medicine holds its
 * own fields and substances. Each node converter calls the next level through method references,
 * so the call order simply follows the nesting and no state is shared. Every leaf field becomes a
 * {"type", "value"} map. Its type is converted by a when that gives an upper-snake-case name, or
 * "UNKNOWN" for any constant it does not list.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDoctorInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanDocument
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicine
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstance
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanMedicineSubstanceFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanPatientInformation
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheading
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanStandardSubheadingFieldType
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescription
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionField
import io.gallero.barcodescanner.model.DEMedicalPlan.DEMedicalPlanSubheadingPrescriptionFieldType

/**
 * Header values are copied as they are, under keys spelled like their properties. Only patient,
 * doctor and subheadings are converted further.
 */
fun DEMedicalPlanDocument.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["GUID"] = GUID
        it["currentPage"] = currentPage
        it["totalNumberOfPages"] = totalNumberOfPages
        it["documentVersionNumber"] = documentVersionNumber
        it["patchVersionNumber"] = patchVersionNumber
        it["languageCountryCode"] = languageCountryCode
        // Patient and doctor are single objects, so each becomes one nested map. Subheadings
        // become a list in document order.
        it["patient"] = patient.toJson()
        it["doctor"] = doctor.toJson()
        it["subheadings"] = subheadings.map(DEMedicalPlanStandardSubheading::toJson)
    }

/**
 * Patient information carries only a field list, so an empty list gives "fields": [].
 */
fun DEMedicalPlanPatientInformation.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["fields"] = fields.map(DEMedicalPlanPatientField::toJson)
    }

/**
 * A field of type BirthDate yields {"type": "BIRTH_DATE", "value": value}. Every field converter
 * in this file produces this same leaf shape.
 */
fun DEMedicalPlanPatientField.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["type"] = type.toJson()
        it["value"] = value
    }

/**
 * Any constant not listed maps to "UNKNOWN", and each type converter below uses the same fallback.
 */
fun DEMedicalPlanPatientFieldType.toJson(): String {
    return when (this) {
        DEMedicalPlanPatientFieldType.FirstName -> "FIRST_NAME"
        DEMedicalPlanPatientFieldType.LastName -> "LAST_NAME"
        DEMedicalPlanPatientFieldType.Title -> "TITLE"
        DEMedicalPlanPatientFieldType.PreName -> "PRE_NAME"
        DEMedicalPlanPatientFieldType.Suffix -> "SUFFIX"
        DEMedicalPlanPatientFieldType.PatientID -> "PATIENT_ID"
        DEMedicalPlanPatientFieldType.BirthDate -> "BIRTH_DATE"
        DEMedicalPlanPatientFieldType.Gender -> "GENDER"
        DEMedicalPlanPatientFieldType.Weight -> "WEIGHT"
        DEMedicalPlanPatientFieldType.Height -> "HEIGHT"
        DEMedicalPlanPatientFieldType.CreatinineValue -> "CREATININE_VALUE"
        DEMedicalPlanPatientFieldType.AllergiesAndIntolerances -> "ALLERGIES_AND_INTOLERANCES"
        DEMedicalPlanPatientFieldType.BreastFeeding -> "BREAST_FEEDING"
        DEMedicalPlanPatientFieldType.Pregnant -> "PREGNANT"
        DEMedicalPlanPatientFieldType.PatientFreeText -> "PATIENT_FREE_TEXT"
        else -> "UNKNOWN"
    }
}

/**
 * Works like the patient converter: a single "fields" list of type/value maps.
 */
fun DEMedicalPlanDoctorInformation.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["fields"] = fields.map(DEMedicalPlanDoctorField::toJson)
    }

fun DEMedicalPlanDoctorField.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["type"] = type.toJson()
        it["value"] = value
    }

/**
 * Names are unique only within one converter. DOCTOR_NUMBER, FIRST_NAME and BIRTH_DATE are also
 * emitted for other documents, so the string alone does not tell which document a field came from.
 */
fun DEMedicalPlanDoctorFieldType.toJson(): String {
    return when (this) {
        DEMedicalPlanDoctorFieldType.IssuerName -> "ISSUER_NAME"
        DEMedicalPlanDoctorFieldType.DoctorNumber -> "DOCTOR_NUMBER"
        DEMedicalPlanDoctorFieldType.PharmacyID -> "PHARMACY_ID"
        DEMedicalPlanDoctorFieldType.HospitalID -> "HOSPITAL_ID"
        DEMedicalPlanDoctorFieldType.Street -> "STREET"
        DEMedicalPlanDoctorFieldType.PostalCode -> "POSTAL_CODE"
        DEMedicalPlanDoctorFieldType.Place -> "PLACE"
        DEMedicalPlanDoctorFieldType.TelephoneNumber -> "TELEPHONE_NUMBER"
        DEMedicalPlanDoctorFieldType.Email -> "EMAIL"
        DEMedicalPlanDoctorFieldType.IssuingDateAndTime -> "ISSUING_DATE_AND_TIME"
        else -> "UNKNOWN"
    }
}

/**
 * A subheading is the only node here with several child collections. Each collection is mapped
 * separately, so an empty one gives an empty list rather than a missing key.
 */
fun DEMedicalPlanStandardSubheading.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["fields"] = fields.map(DEMedicalPlanStandardSubheadingField::toJson)
        // General notes are passed through unconverted, unlike the typed field entries.
        it["generalNotes"] = generalNotes
        // Medicines go one level deeper, into their substances.
        it["medicines"] = medicines.map(DEMedicalPlanMedicine::toJson)
        it["prescriptions"] = prescriptions.map(DEMedicalPlanSubheadingPrescription::toJson)
    }

fun DEMedicalPlanStandardSubheadingField.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["type"] = type.toJson()
        it["value"] = value
    }

fun DEMedicalPlanStandardSubheadingFieldType.toJson(): String {
    return when (this) {
        DEMedicalPlanStandardSubheadingFieldType.KeyWords -> "KEY_WORDS"
        DEMedicalPlanStandardSubheadingFieldType.SubheadingFreeText -> "SUBHEADING_FREE_TEXT"
        else -> "UNKNOWN"
    }
}

/**
 * A medicine map holds its own fields and a "substances" list. For example, a medicine with two
 * active substances yields two substance maps, each with its own fields list.
 */
fun DEMedicalPlanMedicine.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["fields"] = fields.map(DEMedicalPlanMedicineField::toJson)
        it["substances"] = substances.map(DEMedicalPlanMedicineSubstance::toJson)
    }

fun DEMedicalPlanMedicineField.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["type"] = type.toJson()
        it["value"] = value
    }

/**
 * Morning, Midday, Evening and Night are separate types, so each time-of-day dose arrives as its
 * own field entry rather than as one combined value.
 */
fun DEMedicalPlanMedicineFieldType.toJson(): String {
    return when (this) {
        DEMedicalPlanMedicineFieldType.PharmaceuticalNumber -> "PHARMACEUTICAL_NUMBER"
        DEMedicalPlanMedicineFieldType.DrugName -> "DRUG_NAME"
        DEMedicalPlanMedicineFieldType.DosageForm -> "DOSAGE_FORM"
        DEMedicalPlanMedicineFieldType.DosageFormFreeText -> "DOSAGE_FORM_FREE_TEXT"
        DEMedicalPlanMedicineFieldType.Morning -> "MORNING"
        DEMedicalPlanMedicineFieldType.Midday -> "MIDDAY"
        DEMedicalPlanMedicineFieldType.Evening -> "EVENING"
        DEMedicalPlanMedicineFieldType.Night -> "NIGHT"
        DEMedicalPlanMedicineFieldType.DosageFreeText -> "DOSAGE_FREE_TEXT"
        DEMedicalPlanMedicineFieldType.DosingUnit -> "DOSING_UNIT"
        DEMedicalPlanMedicineFieldType.DosingUnitFreeText -> "DOSING_UNIT_FREE_TEXT"
        DEMedicalPlanMedicineFieldType.RelevantInfo -> "RELEVANT_INFO"
        DEMedicalPlanMedicineFieldType.ReasonForTreatment -> "REASON_FOR_TREATMENT"
        DEMedicalPlanMedicineFieldType.GeneralNotes -> "GENERAL_NOTES"
        else -> "UNKNOWN"
    }
}

/**
 * This is the end of the medicine branch: a substance has only fields and no further children.
 */
fun DEMedicalPlanMedicineSubstance.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["fields"] = fields.map(DEMedicalPlanMedicineSubstanceField::toJson)
    }

fun DEMedicalPlanMedicineSubstanceField.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["type"] = type.toJson()
        it["value"] = value
    }

/**
 * For example, ActiveSubstance becomes "ACTIVE_SUBSTANCE", and any unlisted constant becomes
 * "UNKNOWN".
 */
fun DEMedicalPlanMedicineSubstanceFieldType.toJson(): String {
    return when (this) {
        DEMedicalPlanMedicineSubstanceFieldType.ActiveSubstance -> "ACTIVE_SUBSTANCE"
        DEMedicalPlanMedicineSubstanceFieldType.Potency -> "POTENCY"
        else -> "UNKNOWN"
    }
}

/**
 * Like substances, prescriptions hold only a field list.
 */
fun DEMedicalPlanSubheadingPrescription.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        it["fields"] = fields.map(DEMedicalPlanSubheadingPrescriptionField::toJson)
    }

fun DEMedicalPlanSubheadingPrescriptionField.toJson(): Map<String, Any?> =
    mutableMapOf<String, Any?>().also {
        // A null type falls back to "UNKNOWN", which is the same string the when below gives for
        // unlisted types.
        it["type"] = (type?.toJson() ?: "UNKNOWN")
        it["value"] = value
    }

/**
 * Only two constants have their own names; every other value is reported as "UNKNOWN".
 */
fun DEMedicalPlanSubheadingPrescriptionFieldType.toJson(): String {
    return when (this) {
        DEMedicalPlanSubheadingPrescriptionFieldType.GeneralInformation -> "GENERAL_INFORMATION"
        DEMedicalPlanSubheadingPrescriptionFieldType.PrescriptionFreeText -> "PRESCRIPTION_FREE_TEXT"
        else -> "UNKNOWN"
    }
}
