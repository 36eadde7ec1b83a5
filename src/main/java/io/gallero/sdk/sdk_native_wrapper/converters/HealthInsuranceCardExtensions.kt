/*
 * Converts a health insurance card result into a map whose fields list holds one map per field,
 * with its type name, value and confidence.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

fun HealthInsuranceCardRecognitionResult.toJson(): Map<String, Any> {

  return mapOf(
    HICKeys.fields to this.fields.map { field ->
      mapOf<String, Any>(
        HICKeys.Field.type to field.type.name,
        HICKeys.Field.value to field.value,
        HICKeys.Field.confidence to field.confidence,
      )
    }
  )
}
