/*
 * Reads and writes files as plain bytes with no transformation, offering the same operations as
 * the encrypted processor so either can serve a caller. Images are encoded straight into the file
 * and decoded straight from its path.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DefaultFileIOProcessor(val context: Context) : FileIOProcessor {
    /**
     * Always false here, and the private setter keeps callers from changing it.
     */
    override var useEncryption = false
        private set
    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class)
    override fun copyRaw(source: File, destination: File) {
        if (!source.exists()) throw SourceFileDoesNotExistException()
        // overwrite = true replaces an existing destination instead of failing.
        source.copyTo(destination, overwrite = true)
    }

    @Throws(FileNotFoundException::class)
    override fun openFileInputStream(sourceFile: File): InputStream {
        return FileInputStream(sourceFile)
    }

    @Throws(FileNotFoundException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        return FileOutputStream(destinationFile)
    }

    @Throws(IOException::class)
    override fun read(source: File): ByteArray? {
        if (!source.exists()) throw SourceFileDoesNotExistException()
        // Loads the whole file into memory in one call.
        return source.readBytes()
    }

    @Throws(SourceFileDoesNotExistException::class)
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        return readImage(Uri.fromFile(source), options)
    }

    @Throws(IOException::class)
    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) destination.delete()
        // Stores the bytes exactly as given, so read returns them unchanged.
        return destination.writeBytes(byteArray)
    }

    @Throws(FileNotFoundException::class)
    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        if (destination.exists()) destination.delete()
        // Compresses directly into the file; use closes the stream even if compress throws.
        FileOutputStream(destination).use { outputStream ->
            bitmap.compress(compressFormat, quality, outputStream)
        }
    }

    @Throws(SourceFileDoesNotExistException::class)
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        if (!File(sourceUri.path).exists()) throw SourceFileDoesNotExistException()
        // decodeFile returns null when the file is not a decodable image, while the existence
        // check above turns a missing file into an exception instead.
        return BitmapFactory.decodeFile(sourceUri.path, options)
    }
}
