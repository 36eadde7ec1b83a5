/*
 * Holds the JSON key names for license plate scanner results.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object LicensePlateKeys {
  const val licensePlate = "licensePlate"
  const val confidence = "confidence"
  const val countryCode = "countryCode"
  const val rawText = "rawText"
}
