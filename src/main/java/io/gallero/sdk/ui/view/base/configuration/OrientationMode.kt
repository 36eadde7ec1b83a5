package io.gallero.sdk.ui.view.base.configuration

/**
 * The orientation a screen without a camera is locked to.
 */
enum class OrientationMode {
    /**
     * Same values as CameraOrientationMode, as a separate type for screens without a camera.
     */
    PORTRAIT, LANDSCAPE
}
