/*
 * Turns source images into TIFF bytes with NativeTIFFWriter and stores them through the
 * FileIOProcessor. Parameters are converted to native form on every call. Encrypted source files
 * are first decoded into Bitmaps by the FileIOProcessor and then take the image path, while other
 * files go to the native writer as a file list. A null result from the native writer becomes an
 * IOException. The file-writing methods log it and return false, while the byte-returning overload
 * lets it propagate.
 */
package io.gallero.sdk.tiff

import android.graphics.Bitmap
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.toNative
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.tiffwriter.NativeTIFFWriter
import java.io.File
import java.io.IOException

class TIFFWriter(val fileIOProcessor: FileIOProcessor) {

    private val nativeWriter = NativeTIFFWriter()
    private val logger: Logger = LoggerProvider.getLogger()

    fun writeTIFFFromFiles(sourceFiles: List<File>, sourceFilesEncrypted: Boolean, targetFile: File, parameters: TIFFImageWriterParameters): Boolean {
        try {
            if (sourceFilesEncrypted) {

                // Every decoded image is held in memory at once before the TIFF is built.
                val images: MutableList<Bitmap> = ArrayList(sourceFiles.size)

                for (file in sourceFiles) {
                    // A single unreadable file aborts the whole conversion, and the method returns
                    // false.
                    val image = fileIOProcessor.readImage(file) ?: throw IOException("TIFF generation failed! One of the source images files not found.")
                    images.add(image)
                }

                return writeTIFFFromImages(images.toTypedArray(), targetFile, parameters)

            } else {
                // The native writer signals failure with null, which the message here attributes
                // to the license.
                val bytes: ByteArray = nativeWriter.writeTIFFFromFiles(sourceFiles, parameters.toNative())
                        ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
                fileIOProcessor.write(bytes, targetFile)
                return true
            }
        } catch (e: IOException) {
            logger.logException(e)
            return false
        }
    }


    fun writeTIFFFromImages(images: Array<Bitmap>, targetFile: File, parameters: TIFFImageWriterParameters): Boolean {
        try {
            val bytes: ByteArray = nativeWriter.writeTIFFFromImages(images, parameters.toNative())
                    ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
            fileIOProcessor.write(bytes, targetFile)
            return true
        } catch (e: IOException) {
            logger.logException(e)
            return false
        }
    }


    /**
     * Unlike the other two methods, this one does not catch the IOException, and it leaves writing
     * the bytes to the caller.
     */
    @Throws(IOException::class)
    fun writeTIFFFromImages(images: Array<Bitmap>, parameters: TIFFImageWriterParameters): ByteArray {
        return nativeWriter.writeTIFFFromImages(images, parameters.toNative())
                ?: throw IOException("TIFF generation failed! Initialized SDK license doesn't support TIFF generation feature.")
    }
}
