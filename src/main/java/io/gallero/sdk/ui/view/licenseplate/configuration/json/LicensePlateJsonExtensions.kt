/*
 * Maps JSON scan strategy values onto the SDK's own strategy type.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import io.gallero.sdk.licenseplate.LicensePlateScanStrategy

fun JsonLicensePlateScanStrategy.toSdk(): LicensePlateScanStrategy {
    // This when is exhaustive, so a new JSON constant won't compile until it is mapped here.
    return when(this){
        JsonLicensePlateScanStrategy.Classic -> LicensePlateScanStrategy.LicensePlateClassic
        JsonLicensePlateScanStrategy.MlBased -> LicensePlateScanStrategy.LicensePlateML
    }
}
