package io.gallero.sdk.docprocessing.compose

import java.io.File

/**
 * Scratch directory for composers' temporary files.
 */
interface ComposerCache {
    /**
     * Removes the cache directory and everything in it.
     */
    fun clear()

    /**
     * The cache directory; it may not exist yet, callers create it when needed.
     */
    fun getCacheDir(): File
}
