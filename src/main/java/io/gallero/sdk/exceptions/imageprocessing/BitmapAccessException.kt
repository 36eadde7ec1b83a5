package io.gallero.sdk.exceptions.imageprocessing

/**
 * Thrown when an image cannot be read, scaled or cropped.
 */
class BitmapAccessException(message: String) : Exception(message)
