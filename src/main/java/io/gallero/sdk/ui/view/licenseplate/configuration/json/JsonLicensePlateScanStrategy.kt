/*
 * Names the two scan strategies a JSON configuration can select.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

enum class JsonLicensePlateScanStrategy {
    Classic, MlBased
}
