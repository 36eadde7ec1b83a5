package io.gallero.sdk.exceptions.docprocessing

import java.io.IOException

/**
 * Thrown when a PDF cannot be converted into images or pages.
 */
class PdfImportException(message: String) : IOException(message)
