package io.gallero.sdk.exceptions.imageprocessing

/**
 * Thrown when the image processor's model files are missing.
 */
class ImageProcessorBlobRuntimeException(message: String) : RuntimeException(message)
