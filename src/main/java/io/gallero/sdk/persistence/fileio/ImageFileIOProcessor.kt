package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Image read and write operations whose implementations may store files encrypted or plain.
 */
interface ImageFileIOProcessor {

    /**
     * Writes a Bitmap into a file
     *
     * @param bitmap Bitmap to write to a file
     * @param compressFormat Format used to compress the image
     * @param quality number in 0..100 defining JPG image compression quality, if jpg is the compressFormat
     * @param destination File to write to
     */
    @Throws(IOException::class)
    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File)

    /**
     * Reads an image file into a Bitmap
     *
     * @param source File to read
     * @param options read the image by applying the following options like inSampleSize, inPreferredConfig etc.
     * @return the decoded bitmap, or null if the image could not be decoded.
     */
    @Throws(IOException::class)
    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?

    /**
     * Reads an image file into a Bitmap
     *
     * @param sourceUri Uri of the image to read
     * @param options read the image by applying the following options like inSampleSize, inPreferredConfig etc.
     * @return the decoded bitmap, or null if the image could not be decoded.
     */
    @Throws(IOException::class)
    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?
}
