package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

/**
 * Thrown when a blob directory cannot be created or found.
 */
class BlobsDirectoryException(message: String) : IOException(message)
