package io.gallero.barcodescanner.model.MedicalCertificate

/**
 * The kinds of field a disability certificate code holds.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class MedicalCertificateDocumentFieldType {
    RequiresCare,
    Accident,
    InitialCertificate,
    RenewedCertificate,
    WorkAccident,
    AssignedToAccidentInsuranceDoctor,
    IncapableOfWorkSince,
    IncapableOfWorkUntil,
    DiagnosedOn,
    DocumentDate,
    BirthDate,
    FirstName,
    LastName,
    Diagnose,
    HealthInsuranceNumber,
    InsuredPersonNumber,
    Status,
    PlaceOfOperationNumber,
    DoctorNumber,
    ChildNeedsCareFrom,
    ChildNeedsCareUntil,
    /**
     * Not the default: MedicalCertificateDocumentField.type defaults to null, so a field can carry
     * no kind at all.
     */
    Unknown
}
