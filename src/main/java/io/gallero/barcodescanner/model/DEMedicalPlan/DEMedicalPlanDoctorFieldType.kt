package io.gallero.barcodescanner.model.DEMedicalPlan

/**
 * The kinds of field about the issuer (doctor, pharmacy or hospital) of a German medication plan.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class DEMedicalPlanDoctorFieldType {
    IssuerName,
    DoctorNumber,
    PharmacyID,
    HospitalID,
    Street,
    PostalCode,
    Place,
    TelephoneNumber,
    Email,
    IssuingDateAndTime,
    /**
     * The default of DEMedicalPlanDoctorField.type, so a field's kind is never left null.
     */
    Unknown
}
