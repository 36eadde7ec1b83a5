/*
 * Preview mode from JSON, mapped to CameraPreviewMode by toSdk.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCameraPreviewMode {
    FIT_IN,
    FILL_IN
}
