/*
 * Writes TIFF output from either Bitmap arrays or source image files, either to a target file
 * (Boolean result) or to an in-memory byte array (nullable result). Each public method converts
 * its input into the form the native calls take. It then runs that call inside runDisposing, whose
 * lambda argument is the Long handle passed to the native call as ptr.
 */
package io.gallero.tiffwriter

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.tiffwriter.model.TIFFWriterParameters
import java.io.File

class NativeTIFFWriter : SelfDisposable() {

    fun writeTIFFFromFiles(sourceFiles: List<File>, targetFile: File, parameters: TIFFWriterParameters): Boolean {
        // Paths are collected as strings because the native functions take an Array<String> rather
        // than File objects; an empty list gives an empty array.
        val paths = ArrayList<String>()
        sourceFiles.forEach {
            paths.add(it.path)
        }
        return runDisposing {
            writeTIFFFromFilePaths(it, paths.toTypedArray(), targetFile.getPath(), parameters)
        }
    }

    fun writeTIFFFromImages(images: Array<Bitmap>, targetFile: File, parameters: TIFFWriterParameters): Boolean {
        return runDisposing {
            writeTIFF(it, images, targetFile.getPath(), parameters)
        }
    }

    fun writeTIFFFromImages(images: Array<Bitmap>, parameters: TIFFWriterParameters): ByteArray? {
        return runDisposing {
            writeTIFFToBuffer(it, images, parameters)
        }
    }

    fun writeTIFFFromFiles(sourceFiles: List<File>, parameters: TIFFWriterParameters): ByteArray? {
        val paths = ArrayList<String>()
        sourceFiles.forEach {
            paths.add(it.path)
        }
        return runDisposing {
            writeTIFFFromFilePathsToBuffer(it, paths.toTypedArray(), parameters)
        }
    }

    /**
     * These are native overrides of SelfDisposable: ctor yields a Long and dtor takes a Long ptr,
     * the same handle type the write calls receive.
     */
    external override fun ctor(): Long

    external override fun dtor(ptr: Long)

    private external fun writeTIFF(ptr: Long, images: Array<Bitmap>, targetFilePath: String, parameters: TIFFWriterParameters): Boolean

    private external fun writeTIFFToBuffer(ptr: Long, images: Array<Bitmap>, parameters: TIFFWriterParameters): ByteArray?

    private external fun writeTIFFFromFilePaths(ptr: Long, sourceFilePaths: Array<String>, targetFilePath: String, parameters: TIFFWriterParameters): Boolean

    private external fun writeTIFFFromFilePathsToBuffer(ptr: Long, sourceFilePaths: Array<String>, parameters: TIFFWriterParameters): ByteArray?
}
