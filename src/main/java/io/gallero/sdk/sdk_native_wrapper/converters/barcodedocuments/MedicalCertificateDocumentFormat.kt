/*
 * Converts a medical certificate barcode result into plain maps for the native wrapper, in the
 * same shape the ID card converter produces. The document function maps each field through the
 * field function, and that function calls the type function. The result is a "fields" list whose
 * entries each carry an upper-snake-case "type" name and the raw "value". Nothing is shared
 * between calls, and the output depends only on the document passed in.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocument
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocumentField
import io.gallero.barcodescanner.model.MedicalCertificate.MedicalCertificateDocumentFieldType

fun MedicalCertificateDocument.toJson(): Map<String, Any?> {
    return mutableMapOf<String, Any?>().also {
        // Field order is kept. For example, a BirthDate field becomes {"type": "BIRTH_DATE",
        // "value": its value}, and an empty field list gives "fields": [].
        it[MCFields.fields] = fields.map(MedicalCertificateDocumentField::toJson)
    }
}

fun MedicalCertificateDocumentField.toJson(): Map<String, Any?> {
    return mutableMapOf<String, Any?>().also {
        // A field with no type gets "UNKNOWN", which is the same string the when below returns for
        // types it does not list.
        it[MCFields.type] = (type?.toJson() ?: "UNKNOWN")
        it[MCFields.value] = value
    }
}

/**
 * Each listed constant maps to its own fixed name. Any constant not named here falls to the else
 * branch and becomes "UNKNOWN", so callers always receive a string.
 */
fun MedicalCertificateDocumentFieldType.toJson(): String {
    return when (this) {
        MedicalCertificateDocumentFieldType.RequiresCare -> "REQUIRES_CARE"
        MedicalCertificateDocumentFieldType.Accident -> "ACCIDENT"
        MedicalCertificateDocumentFieldType.InitialCertificate -> "INITIAL_CERTIFICATE"
        MedicalCertificateDocumentFieldType.RenewedCertificate -> "RENEWED_CERTIFICATE"
        MedicalCertificateDocumentFieldType.WorkAccident -> "WORK_ACCIDENT"
        MedicalCertificateDocumentFieldType.AssignedToAccidentInsuranceDoctor -> "ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR"
        MedicalCertificateDocumentFieldType.IncapableOfWorkSince -> "INCAPABLE_OF_WORK_SINCE"
        MedicalCertificateDocumentFieldType.IncapableOfWorkUntil -> "INCAPABLE_OF_WORK_UNTIL"
        MedicalCertificateDocumentFieldType.DiagnosedOn -> "DIAGNOSED_ON"
        MedicalCertificateDocumentFieldType.DocumentDate -> "DOCUMENT_DATE"
        MedicalCertificateDocumentFieldType.BirthDate -> "BIRTH_DATE"
        MedicalCertificateDocumentFieldType.FirstName -> "FIRST_NAME"
        MedicalCertificateDocumentFieldType.LastName -> "LAST_NAME"
        MedicalCertificateDocumentFieldType.Diagnose -> "DIAGNOSE"
        MedicalCertificateDocumentFieldType.HealthInsuranceNumber -> "HEALTH_INSURANCE_NUMBER"
        MedicalCertificateDocumentFieldType.InsuredPersonNumber -> "INSURED_PERSON_NUMBER"
        MedicalCertificateDocumentFieldType.Status -> "STATUS"
        MedicalCertificateDocumentFieldType.PlaceOfOperationNumber -> "PLACE_OF_OPERATION_NUMBER"
        MedicalCertificateDocumentFieldType.DoctorNumber -> "DOCTOR_NUMBER"
        MedicalCertificateDocumentFieldType.ChildNeedsCareFrom -> "CHILD_NEEDS_CARE_FROM"
        MedicalCertificateDocumentFieldType.ChildNeedsCareUntil -> "CHILD_NEEDS_CARE_UNTIL"
        else -> "UNKNOWN"
    }
}
