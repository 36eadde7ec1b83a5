package io.gallero.sdk.exceptions.mc

/**
 * Thrown when the medical certificate recognizer's data files are missing.
 */
class MedicalCertificateBlobRuntimeException(message: String) : RuntimeException(message)
