package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

/**
 * Thrown when a blob cannot be found or copied.
 */
class BlobsException(message: String) : IOException(message)
