package io.gallero.sdk.sdk_native_wrapper.extensions

import android.net.Uri

fun Uri.toFilePath(): String {
    return "file://${toString().replace("file://", "")}"
}

fun Uri.isSAFUri(): Boolean {
    // Only content URIs from the external storage provider count as SAF URIs.
    return scheme == "content" && host?.startsWith("com.android.externalstorage") == true
}
