package io.gallero.sdk.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import androidx.annotation.Keep
import io.gallero.sdk.exceptions.files.FileAccessException
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

/**
 * File and directory helpers.
 */
@Keep
object FileUtils {

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"
    /**
     * Rejects backslash, pipe, question mark, asterisk, angle brackets, double and single quotes,
     * plus, square brackets, slash and colon.
     */
    private const val INVALID_FILE_NAME_REGEX = "[\\\\|?*<\\\">+\\[\\]/':]"
    private const val MAX_FILE_NAME_LENGTH = 250

    private val INVALID_FILE_NAME_PATTERN = Pattern.compile(INVALID_FILE_NAME_REGEX, Pattern.CASE_INSENSITIVE)

    /**
     * Makes directory with name "directoryName" in application files directory
     * @param directoryName - directory name to be created
     * @return created or existing directory
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getAppFilesDirOrShowError(context: Context, directoryName: String?): File {
        // A NullPointerException from filesDir is turned into the same FileAccessException as a
        // missing directory.
        val filesDir = try { context.filesDir } catch(e: NullPointerException) { null } ?: throwDirectoryError()
        val directory = File(filesDir, directoryName)
        // An existing directory is returned as is; otherwise it is created with any missing
        // parents, and a failed creation throws unless another thread created it meanwhile.
        return if (directory.exists() || directory.mkdirs() || directory.isDirectory) directory else throwDirectoryError()
    }

    /**
     * Makes directory with name "directoryName" in application external files directory
     * @param directoryName - directory name to be created
     * @return created or existing directory
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getExternalFilesDirOrShowError(context: Context, directoryName: String?): File {
        // getExternalFilesDir can return null when external storage is unavailable; that case also
        // throws.
        val filesDir = try { context.getExternalFilesDir(null) } catch(e: NullPointerException) { null } ?: throwDirectoryError()
        val directory = File(filesDir, directoryName)
        return if (directory.exists() || directory.mkdirs()) directory else throwDirectoryError()
    }

    /**
     * Makes directory with name "directoryName" in application external cache directory
     * @param directoryName - directory name to be created
     * @return created or existing directory
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getExternalCacheDirOrShowError(context: Context, directoryName: String?): File {
        // Unlike the other getters, a NullPointerException from externalCacheDir is not caught
        // here.
        val filesDir = context.externalCacheDir ?: throwDirectoryError()
        val directory = File(filesDir, directoryName)
        return if (directory.exists() || directory.mkdirs()) directory else throwDirectoryError()
    }

    /**
     * Makes directory with name "directoryName" in external storage directory
     * @param directoryName - directory name to be created
     * @return created or existing directory
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getExternalStorageDirOrShowError(directoryName: String?) : File {
        val filesDir = Environment.getExternalStorageDirectory() ?: throwDirectoryError()
        val directory = File(filesDir, directoryName)
        return if (directory.exists() || directory.mkdirs()) directory else throwDirectoryError()
    }

    /**
     * Makes directory with name "directoryName" in directory "parentDirPath"
     * @param parentDirPath - parent directory path
     * @param directoryName - directory name to be created
     * @return created or existing directory
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getFilesDirOrShowError(parentDirPath: String?, directoryName: String?): File {
        // A null parentDirPath makes the File constructor throw NullPointerException, not
        // FileAccessException.
        val parentDir = File(parentDirPath)
        val directory = File(parentDir, directoryName)
        return if (directory.exists() || directory.mkdirs() || directory.isDirectory) directory else throwDirectoryError()
    }

    /**
     * Makes directory "directoryPath" and returns operation result
     * @param directoryPath - directory path to be created
     * @return operation result
     */
    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean {
        // Null or empty paths return false without touching the file system.
        if (TextUtils.isEmpty(directoryPath)) {
            return false
        }
        val directory = File(directoryPath)
        return directory.exists() || directory.mkdirs()
    }

    /**
     * Checks that name is safe to be used as file name.
     * @param name File name.
     * @return true if the name is safe, otherwise false.
     */
    @JvmStatic
    fun isFileNameSafe(name: CharSequence): Boolean {
        // The name must be non-empty, at most 250 characters long, and free of every character in
        // the invalid set.
        return !TextUtils.isEmpty(name) && name.length <= MAX_FILE_NAME_LENGTH && !INVALID_FILE_NAME_PATTERN.matcher(name).find()
    }

    /**
     * Declared to return File so it can sit on the right side of the elvis operator; it always
     * throws.
     */
    @Throws(IOException::class)
    private fun throwDirectoryError(): File {
        // The message says external directory even when the internal files directory or a custom
        // parent failed.
        throw FileAccessException("can't get external directory")
    }
}
