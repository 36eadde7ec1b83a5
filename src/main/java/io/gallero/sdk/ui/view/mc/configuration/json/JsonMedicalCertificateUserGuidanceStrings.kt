/*
 * Plain mutable holder for six guidance texts, with no logic or defaults.
 */
package io.gallero.sdk.ui.view.mc.configuration.json

data class JsonMedicalCertificateUserGuidanceStrings(
    var startScanning: String,
    var scanning: String,
    var energySaving: String,
    var capturing: String,
    var processing: String,
    var paused: String,
)
