package io.gallero.sdk.exceptions.crypto

/**
 * Thrown for invalid encryption arguments.
 */
class EncryptionArgumentsException(message: String) : RuntimeException(message)
