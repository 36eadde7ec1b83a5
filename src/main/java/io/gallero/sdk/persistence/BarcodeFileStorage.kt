/*
 * Finds and clears the directory that holds barcode images. The directory is worked out again on
 * every call from the CUSTOM_SDK_FILES_PATH entry in the default shared preferences.
 * cleanupBarcodeImagesDirectory resolves that directory and deletes what it lists there, so a
 * changed preference also changes which files are cleared.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

class BarcodeFileStorage(
    val application: Application
) {

    private val barcodeImagesDirName = "barcode_images"

    fun cleanupBarcodeImagesDirectory() {
        try {
            // Only direct children are deleted, and the boolean from delete() is not checked. Any
            // exception is logged and swallowed, including an IOException from resolving the
            // directory or a failure inside the listing.
            getBarcodeImagesDirectory().listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @Throws(IOException::class)
    fun getBarcodeImagesDirectory(): File {
        // A custom path from the default shared preferences wins when FileUtils.ensureDirExists
        // accepts it. Otherwise barcode images go under the app files "gallero-sdk" directory.
        val customFilesPath = PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
        if (FileUtils.ensureDirExists(customFilesPath)) {
            return FileUtils.getFilesDirOrShowError(customFilesPath, barcodeImagesDirName)
        }
        return FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, barcodeImagesDirName)
    }

}
