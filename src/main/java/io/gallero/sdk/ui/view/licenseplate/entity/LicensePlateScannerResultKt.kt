@file:JvmName("LicensePlateScannerResultKt")

package io.gallero.sdk.ui.view.licenseplate.entity

import io.gallero.sdk.licenseplate.LicensePlateScanResult

/**
 * Maps the SDK scan result into the parcelable result type handed back to callers.
 */
fun LicensePlateScanResult.toRtuResult(): LicensePlateScannerResult {
    // The raw string becomes rawText and confidenceValue becomes confidence.
    return LicensePlateScannerResult(rawString, countryCode, licensePlate, confidenceValue)
}
