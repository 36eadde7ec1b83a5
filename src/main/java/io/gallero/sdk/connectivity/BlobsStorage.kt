/*
 * Reads the OCR blobs location from shared preferences once, at construction, falls back to a
 * default relative path, and returns that parsed Uri on every call.
 */
package io.gallero.sdk.connectivity

import android.content.SharedPreferences
import android.net.Uri

class BlobsStorage internal constructor(preferences: SharedPreferences) {

    private val blobsPath: Uri = Uri.parse(preferences.getString(
            "GALLERO_SDK_OCR_BLOBS_PATH", "ocr_blobs"
    ))

    fun ocrBlobsPath(): Uri {
        return blobsPath
    }
}
