/*
 * Stores and loads files and images encrypted with Jetpack Security's EncryptedFile, using one
 * AES256-GCM MasterKey built when the processor is created. Every read and write goes through
 * openFileOutputStream or openFileInputStream, which wrap the target in an EncryptedFile with the
 * AES256_GCM_HKDF_4KB streaming scheme, so files written here can be read back only with the same
 * key and scheme. writeImage compresses in memory and hands the bytes to write, and both readImage
 * overloads decode from the decrypting stream.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.copyToFileAndClose
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class EncryptedFileIOProcessor(val context: Context) : FileIOProcessor {

    /**
     * Built once per instance; MasterKey keeps its key in the Android Keystore under the library's
     * default alias, so separate instances reach the same key.
     */
    private val mainKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    override val useEncryption = true

    @Throws(IOException::class)
    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        // The whole compressed image is held in memory before encryption, since write takes a byte
        // array.
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            bitmap.compress(compressFormat, quality, byteArrayOutputStream)
            write(byteArrayOutputStream.toByteArray(), destination)
        }
    }

    @Throws(IOException::class)
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        return readImage(Uri.fromFile(source), options)
    }

    @Throws(IOException::class)
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // A Uri without a path makes path!! throw NullPointerException rather than the
        // missing-file exception.
        if (!File(sourceUri.path!!).exists()) {
            throw SourceFileDoesNotExistException()
        }
        openFileInputStream(File(sourceUri.path!!)).use { inputStream ->
            return BitmapFactory.decodeStream(inputStream, null, options)
        }
    }

    @Throws(IOException::class)
    override fun read(source: File): ByteArray {
        if (!source.exists()) {
            throw SourceFileDoesNotExistException()
        }
        return openFileInputStream(File(source.path)).use { inputStream ->
            inputStream.readBytes()
        }
    }

    @Throws(IOException::class)
    override fun write(byteArray: ByteArray, destination: File) {
        // EncryptedFile refuses to open output over an existing file, so the old copy is removed
        // first and the file is replaced, not appended to.
        if (destination.exists()) {
            destination.delete()
        }
        val fileOutputStream = openFileOutputStream(destination)
        fileOutputStream.write(byteArray)
        fileOutputStream.flush()
        fileOutputStream.close()
    }

    @Throws(IOException::class)
    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) {
            throw SourceFileDoesNotExistException()
        }
        // The source is read through the decrypting stream, so destination receives the plain
        // content.
        copyToFileAndClose(openFileInputStream(encryptedSource), destination)
    }

    @Throws(IOException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val file = EncryptedFile.Builder(
            context,
            destinationFile,
            mainKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
        return file.openFileOutput()
    }

    @Throws(IOException::class)
    override fun openFileInputStream(sourceFile: File): InputStream {
        val encryptedFile: EncryptedFile = EncryptedFile.Builder(
            context, sourceFile, mainKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()

        return BufferedInputStream(encryptedFile.openFileInput())
    }
}
