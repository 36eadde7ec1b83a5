package io.gallero.barcodescanner.model.DEMedicalPlan

/**
 * The kinds of field of an active substance of a medicine.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class DEMedicalPlanMedicineSubstanceFieldType {
    ActiveSubstance,
    Potency,
    /**
     * The default of DEMedicalPlanMedicineSubstanceField.type when no kind is given.
     */
    Unknown
}
