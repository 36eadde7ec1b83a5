package io.gallero.sdk.exceptions.imageprocessing

/**
 * Thrown when the image processor cannot be initialised.
 */
class ImageProcessorInitialisationException(message: String) : RuntimeException(message)
