/*
 * Holds the JSON key names used when serializing health insurance card results.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object HICKeys {
  const val fields = "fields"

  object Field {
    const val type = "type"
    const val value = "value"
    const val confidence = "confidence"
  }
}
