package io.gallero.barcodescanner.model.DEMedicalPlan

/**
 * The kinds of field of a medicine entry of a German medication plan.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class DEMedicalPlanMedicineFieldType {
    PharmaceuticalNumber,
    DrugName,
    DosageForm,
    DosageFormFreeText,
    Morning,
    Midday,
    Evening,
    Night,
    DosageFreeText,
    DosingUnit,
    DosingUnitFreeText,
    RelevantInfo,
    ReasonForTreatment,
    GeneralNotes,
    /**
     * The default of DEMedicalPlanMedicineField.type when the JSON gives no kind.
     */
    Unknown
}
