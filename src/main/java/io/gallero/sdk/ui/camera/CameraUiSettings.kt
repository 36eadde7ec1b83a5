package io.gallero.sdk.ui.camera

/**
 * Settings of the camera UI.
 */
data class CameraUiSettings(val useCameraX: Boolean)
