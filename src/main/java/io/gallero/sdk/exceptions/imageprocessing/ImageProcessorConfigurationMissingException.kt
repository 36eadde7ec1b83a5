package io.gallero.sdk.exceptions.imageprocessing

/**
 * Thrown when the image processor is requested before its settings are set.
 */
class ImageProcessorConfigurationMissingException : RuntimeException()
