package io.gallero.sdk.exceptions.crypto

import java.io.IOException

/**
 * Thrown when the file to read does not exist.
 */
class SourceFileDoesNotExistException : IOException()
