/*
 * Turns a Uri into a file system path. getPath picks a branch by document authority or by scheme.
 * For downloads, media and plain content URIs it asks the content resolver for the _data column
 * through getDataColumn. In getDataColumn, a null context, a null query result or an empty cursor
 * falls back to the URI's own path, or to an empty string when there is none. getPath returns null
 * for document URIs it cannot map and for other schemes.
 */
package io.gallero.sdk.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

/**
 * Resolves file system paths for content and document URIs.
 */
@Keep
object FileChooserUtils {

    private const val FILE_SCHEME = "file"
    private const val CONTENT_SCHEME = "content"
    private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"

    private const val PUBLIC_DOWNLOADS_URI = "content://downloads/public_downloads"

    @JvmStatic
    fun getDataColumn(context: Context?, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String {
        var cursor: Cursor?
        val column = "_data"
        val projection = arrayOf(column)
        if (context == null) return uri?.path ?: ""
        if (uri != null) {
            cursor = context.contentResolver?.query(uri, projection, selection, selectionArgs, null)
                    ?: return uri.path ?: ""
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the result has no _data
                // column.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                // An empty cursor falls back to the URI path.
                if (!cursor.moveToFirst()) {
                    CursorUtil.closeQuietly(cursor)
                    return uri.path ?: ""
                }
                val result = cursor.getString(columnIndex)
                CursorUtil.closeQuietly(cursor)
                return result
            }
        }
        return uri?.path ?: ""
    }

    @JvmStatic
    fun getPath(context: Context?, uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // The document id is split on ':' into a volume and a relative path. For example,
                // primary:DCIM/a.jpg resolves to the external storage directory plus /DCIM/a.jpg.
                // Any volume other than primary falls through to return null.
                val split = docId.split(":").toTypedArray()

                if ("primary".equals(split[0], ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }

            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)

                // The document id is parsed as a numeric download id; a non-numeric id yields null.
                val downloadId = id.toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse(PUBLIC_DOWNLOADS_URI), downloadId)

                return getDataColumn(context, contentUri, null, null)

            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                var contentUri: Uri? = null
                // Only image documents get a content URI. For any other type contentUri stays
                // null, and getDataColumn then returns an empty string.
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }

                // The part after the colon is used as the row _id, so image:42 queries the image
                // with _id 42.
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if (CONTENT_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        } else if (FILE_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    @JvmStatic
    fun isDownloadsDocument(uri: Uri): Boolean {
        return DOWNLOADS_AUTHORITY == uri.authority
    }

    @JvmStatic
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return EXTERNAL_STORAGE_AUTHORITY == uri.authority
    }

    @JvmStatic
    fun isMediaDocument(uri: Uri): Boolean {
        return MEDIA_AUTHORITY == uri.authority
    }
}
