package io.gallero.barcodescanner.model.DEMedicalPlan

/**
 * The kinds of field of a subheading of a German medication plan.
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class DEMedicalPlanStandardSubheadingFieldType {
    KeyWords,
    SubheadingFreeText,
    /**
     * The default of DEMedicalPlanStandardSubheadingField.type when no kind is given.
     */
    Unknown
}
