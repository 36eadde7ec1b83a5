package io.gallero.sdk.exceptions.camera

/**
 * Thrown for an invalid camera configuration value.
 */
class CameraConfigurationException(message: String) : RuntimeException(message)
