package io.gallero.sdk.ui.view.base.configuration

/**
 * The orientation a camera screen is locked to.
 */
enum class CameraOrientationMode {
    /**
     * Only fixed orientations; there is no value that follows the sensor.
     */
    PORTRAIT, LANDSCAPE
}
