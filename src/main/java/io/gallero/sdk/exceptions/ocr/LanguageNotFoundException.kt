package io.gallero.sdk.exceptions.ocr

/**
 * Thrown when a requested OCR language has no data files.
 */
class LanguageNotFoundException(message: String) : Exception(message)
