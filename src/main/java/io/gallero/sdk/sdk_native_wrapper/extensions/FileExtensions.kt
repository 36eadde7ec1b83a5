package io.gallero.sdk.sdk_native_wrapper.extensions

import java.io.File

/**
 * Deletes [File] if it is exists
 * @return true if the file was deleted, false if the file did not exist
 */
fun File.deleteIfExists(): Boolean =
    if (exists()) {
        // The result of delete() is ignored, so true means the file existed, not that deletion
        // succeeded.
        delete()
        true
    } else {
        false
    }
