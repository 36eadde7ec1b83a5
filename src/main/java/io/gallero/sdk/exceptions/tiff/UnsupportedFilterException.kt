package io.gallero.sdk.exceptions.tiff

/**
 * Thrown for a filter that the TIFF writer cannot apply.
 */
class UnsupportedFilterException(message: String) : RuntimeException(message)
