/*
 * Holds string map keys for medical plan data, named for parts such as patient, doctor,
 * prescriptions, medicines, substances and subheadings, plus field type and value. Every
 * constant's value is spelled exactly like its own name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object MedicalPlanKeys {
    const val substances = "substances"
    const val doctor = "doctor"
    const val GUID = "GUID"
    const val generalNotes = "generalNotes"
    const val languageCountryCode = "languageCountryCode"
    const val patchVersionNumber = "patchVersionNumber"
    const val totalNumberOfPages = "totalNumberOfPages"
    const val currentPage = "currentPage"
    const val documentVersionNumber = "documentVersionNumber"
    const val patient = "patient"
    const val prescriptions = "prescriptions"
    const val medicines = "medicines"
    const val subheadings = "subheadings"
    const val fields = "fields"
    const val type = "type"
    const val value = "value"
}
