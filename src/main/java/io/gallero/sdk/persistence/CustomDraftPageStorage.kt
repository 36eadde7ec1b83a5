/*
 * Gives draft pages a folder under a directory path stored in the app's default shared preferences
 * under CUSTOM_SDK_FILES_PATH.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

class CustomDraftPageStorage(
    application: Application,
    pageStorageSettings: PageStorageSettings
): DraftPageStorage(application, pageStorageSettings) {

    /**
     * Like CustomPageStorage: the custom path must exist or be creatable, else FileAccessException.
     */
    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        // The path is read again on every call, so a changed preference applies to the next
        // lookup; a missing key yields the empty-string default.
        val customFilesPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
        // The draft pages folder is resolved only when ensureDirExists reports success; any other
        // outcome falls through to the exception.
        if (FileUtils.ensureDirExists(customFilesPath)) {
            return FileUtils.getFilesDirOrShowError(customFilesPath, draftSdkPagesFolderName)
        }
        throw FileAccessException("Custom SDK files path cannot be empty.")
    }

}
