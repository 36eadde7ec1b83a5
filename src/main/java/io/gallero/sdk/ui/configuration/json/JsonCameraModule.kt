/*
 * Camera selection from JSON, mapped to CameraModule by toSdk.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCameraModule {
    FRONT,
    BACK
}
