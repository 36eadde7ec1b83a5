/*
 * Converts a license plate scanner result into a flat map of plate text, confidence, country code
 * and raw text.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

fun LicensePlateScannerResult.toJson(): Map<String, Any> {
  return mapOf(
    LicensePlateKeys.confidence to confidence,
    LicensePlateKeys.licensePlate to licensePlate,
    LicensePlateKeys.countryCode to countryCode,
    LicensePlateKeys.rawText to rawText
  )
}
