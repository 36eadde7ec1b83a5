package io.gallero.sdk.exceptions.ocr

import java.io.IOException

/**
 * Thrown when the OCR data files are not available.
 */
class OcrBlobException(message: String) : IOException(message)
