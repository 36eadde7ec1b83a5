package io.gallero.sdk.exceptions.files

import java.io.IOException

/**
 * Thrown when a file or directory cannot be accessed.
 */
class FileAccessException(message: String) : IOException(message)
