/*
 * Maps blob types to files under a "binaries" directory. Its base is the CUSTOM_SDK_FILES_PATH
 * entry of the injected preferences, or the app files "gallero-sdk" location when that entry is
 * empty or null. OCR blobs sit one level deeper, in "tessdata". Every path is built again on each
 * call, so a changed preference takes effect at once.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.content.SharedPreferences
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

class BlobStoreStrategy(
        private val application: Application,
        private val preferences: SharedPreferences) {

    companion object {
        @Deprecated("")
        const val BINARIES_DIR_NAME = "binaries"
    }

    @Throws(IOException::class)
    fun getBinariesDirectory(): File {
        val customBinariesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
        // Unlike the barcode and page storages, a non-empty custom path is used without first
        // asking FileUtils.ensureDirExists about it.
        if (customBinariesPath.isNullOrEmpty()) {
            return FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, BINARIES_DIR_NAME)
        }
        return FileUtils.getFilesDirOrShowError(customBinariesPath, BINARIES_DIR_NAME)
    }

    val ocrDataDirectory: File
        @Throws(IOException::class) get() = getBinariesDirectory().resolve("tessdata")

    /**
     * For a blob with filename F, an OCR blob resolves to binaries/tessdata/F and any other blob
     * to binaries/F.
     */
    @Throws(IOException::class)
    fun getLocalFileFor(blobType: BlobType) =
            if (blobType.isOcrBlob) ocrDataDirectory.resolve(blobType.filename) else
                getBinariesDirectory().resolve(blobType.filename)
}
