/*
 * Photo quality prioritisation from JSON; the JSON must spell these long constant names exactly.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCapturePhotoQualityPrioritization {
    CapturePhotoQualityPrioritizationSpeed,
    CapturePhotoQualityPrioritizationBalanced,
    CapturePhotoQualityPrioritizationQuality
}
