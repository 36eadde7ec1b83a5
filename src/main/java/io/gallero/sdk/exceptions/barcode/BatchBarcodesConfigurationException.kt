package io.gallero.sdk.exceptions.barcode

/**
 * Thrown for an invalid batch barcode scanner configuration.
 */
class BatchBarcodesConfigurationException(message: String) : RuntimeException(message)
