/*
 * Holds JSON key names for MC results, with nested key groups for each date and checkbox entry.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object MCKeys {
  const val formType = "formType"
  const val dates = "dates"
  const val patientData = "patientData"
  const val checkboxes = "checkboxes"

  object Date {
    const val dateString = "dateString"
    const val recognitionConfidence = "recognitionConfidence"
  }

  object CheckBox {
    /**
     * The emitted keys isChecked and confidence differ from the constant names.
     */
    const val hasContents = "isChecked"
    const val contentsValidationConfidence = "confidence"
  }
}
