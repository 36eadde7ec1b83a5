/*
 * Gives PageStorageBase its pages directory, "snapping_pages", from the custom SDK files path
 * stored in the default shared preferences, with no fallback location.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

class CustomPageStorage(
    private val application: Application,
    pageStorageSettings: PageStorageSettings
): PageStorageBase(pageStorageSettings) {

    private val pagesFolderName = "snapping_pages"

    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        val customFilesPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
        // When FileUtils.ensureDirExists rejects the stored path, this throws FileAccessException
        // instead of falling back to the app files location as InternalPageStorage does.
        if (FileUtils.ensureDirExists(customFilesPath)) {
            return FileUtils.getFilesDirOrShowError(customFilesPath, pagesFolderName)
        }
        throw FileAccessException("Custom SDK files path cannot be empty.")
    }

}
