package io.gallero.sdk.sdk_native_wrapper.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Files the wrapper writes for the plugin host (filtered and rotated images, PDF, TIFF, copies of
 * content URIs) live in one directory of the app's files dir, which cleanup deletes.
 */
internal object SBNWStorageUtils {

    /**
     * The quality for images the wrapper stores itself: the page storage quality of the
     * configuration.
     */
    val customStorageImageQuality: Int
        get() = SBNWOperations.pageStorageSettings.imageQuality

    /**
     * The plugin's storage directory, created when missing.
     */
    fun getPluginStorageBaseDirectory(context: Context): File =
        File(context.filesDir, "gallero-plugin-storage").apply { mkdirs() }

    /**
     * A new file with a random name and the given extension in the plugin's directory; the file
     * itself is not created.
     */
    fun generateRandomPluginStorageFile(extension: String, context: Context): File =
        File(getPluginStorageBaseDirectory(context), "${UUID.randomUUID()}.$extension")

    /**
     * Stores the image as a JPEG file of the given quality.
     *
     * @return the file, or null when the image cannot be written
     */
    fun storeImageAsFile(
        image: Bitmap,
        quality: Int,
        context: Context = SBNWOperations.wrapper.application
    ): File? {
        // The name is random, so each call writes a new file. Earlier files stay until the plugin
        // directory is cleaned up.
        val file = generateRandomPluginStorageFile("jpg", context)
        return try {
            FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            file
        } catch (e: IOException) {
            // Only IOException becomes null. Any other exception propagates to the caller.
            null
        }
    }

    /**
     * The file a file URI or a plain path names, or null when there is no such file.
     */
    fun loadFileFromUri(uri: String): File? =
        Uri.parse(uri).path?.let { File(it) }?.takeIf { it.exists() }

    /**
     * Copies the data behind a content URI into a new plugin file with the given extension.
     *
     * @return the copy, or null when the content cannot be read
     */
    fun loadContentFileByCopy(uri: String, extension: String, context: Context): File? {
        // The file name is generated before the URI is opened, so the plugin directory is created
        // even when the content turns out to be unreadable.
        val file = generateRandomPluginStorageFile(extension, context)
        return try {
            // A null stream from the resolver is reported the same way as a read failure, as null.
            val input = context.contentResolver.openInputStream(Uri.parse(uri)) ?: return null
            // The use blocks close both streams, even when the copy throws.
            input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
            file
        } catch (e: IOException) {
            null
        }
    }
}
