package io.gallero.barcodescanner.model.DEMedicalPlan

/**
 * The kinds of patient field in a German medication plan.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class DEMedicalPlanPatientFieldType {
    FirstName,
    LastName,
    Title,
    PreName,
    Suffix,
    PatientID,
    BirthDate,
    Gender,
    Weight,
    Height,
    CreatinineValue,
    AllergiesAndIntolerances,
    BreastFeeding,
    Pregnant,
    PatientFreeText,
    /**
     * The default of DEMedicalPlanPatientField.type when the JSON gives no kind.
     */
    Unknown
}
