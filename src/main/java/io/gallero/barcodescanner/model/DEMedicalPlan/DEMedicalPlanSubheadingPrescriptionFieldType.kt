package io.gallero.barcodescanner.model.DEMedicalPlan

/**
 * The kinds of field of a prescription line of a German medication plan.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class DEMedicalPlanSubheadingPrescriptionFieldType {
    GeneralInformation,
    PrescriptionFreeText,
    /**
     * Not the default: the prescription field's type defaults to null instead.
     */
    Unknown
}
