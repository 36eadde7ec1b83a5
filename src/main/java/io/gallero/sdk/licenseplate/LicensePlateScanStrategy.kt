/*
 * Selects which native recognition approach DefaultLicensePlateScanner configures.
 */
package io.gallero.sdk.licenseplate

enum class LicensePlateScanStrategy {
    LicensePlateClassic,
    LicensePlateML
}
