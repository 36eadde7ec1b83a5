package io.gallero.sdk.exceptions.crypto

/**
 * Thrown when the encrypted file storage cannot be initialized.
 */
class EncryptionInitException(message: String) : RuntimeException(message)
