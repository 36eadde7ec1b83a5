/*
 * Puts the draft pages folder inside a fixed gallero-sdk directory of the app's files, resolved
 * through FileUtils.
 */
package io.gallero.sdk.persistence

import android.app.Application
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

class InternalDraftPageStorage(
    application: Application,
    pageStorageSettings: PageStorageSettings
): DraftPageStorage(application, pageStorageSettings) {

    /**
     * Always the app files "gallero-sdk" location, ignoring any custom path preference.
     */
    @Throws(IOException::class)
    override fun getPagesDirectory(): File {
        // The base directory is resolved first, and its path then hosts the draft pages folder.
        return FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, draftSdkPagesFolderName)
    }

}
