/*
 * Serves the native wrapper's storage cleanup: calls removeAll on the SDK's page file storage,
 * then deletes the plugin's base directory with everything in it, and answers with an empty map.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.app.Application

import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

internal object SBNWStorageOperations {

    /**
     * Not cached: each read asks internalSdk for the storage anew.
     */
    val pageFileStorage: PageFileStorage
        get() = SBNWOperations.internalSdk.createPageFileStorage()

    /**
     * Removes all stored pages and the plugin's own files.
     */
    fun cleanupStorage(application: Application): Map<String, Any> {
        pageFileStorage.removeAll()
        SBNWStorageUtils.getPluginStorageBaseDirectory(application).deleteRecursively()
        return mapOf()
    }
}
