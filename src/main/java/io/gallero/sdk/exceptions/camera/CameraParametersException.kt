package io.gallero.sdk.exceptions.camera

/**
 * Thrown when the camera parameters cannot be read or applied.
 */
class CameraParametersException(message: String) : Exception(message)
