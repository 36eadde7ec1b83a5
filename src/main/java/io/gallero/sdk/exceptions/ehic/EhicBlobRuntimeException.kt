package io.gallero.sdk.exceptions.ehic

/**
 * Thrown when the health insurance card scanner's data files are missing.
 */
class EhicBlobRuntimeException(message: String) : RuntimeException(message)
