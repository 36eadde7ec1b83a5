package io.gallero.sdk.exceptions.base

/**
 * Thrown when a dependency cannot be provided.
 */
class SdkInjectionException(message: String) : RuntimeException(message)
