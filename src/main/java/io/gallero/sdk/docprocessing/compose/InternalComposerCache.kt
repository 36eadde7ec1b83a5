/*
 * Keeps composer scratch files in a "composer" folder under the app cache directory. Clearing
 * deletes that folder and everything inside it.
 */
package io.gallero.sdk.docprocessing.compose

import android.content.Context

import java.io.File

class InternalComposerCache(private val context: Context) : ComposerCache {

    override fun clear() {
        getCacheDir().deleteRecursively()
    }

    override fun getCacheDir(): File = context.cacheDir.resolve(cacheDirName)

    companion object {
        const val cacheDirName = "composer"
    }
}
