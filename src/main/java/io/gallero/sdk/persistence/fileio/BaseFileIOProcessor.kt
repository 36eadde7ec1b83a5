/*
 * Declares the file operations shared by the plain and encrypted processors: copying, opening
 * streams, and reading or writing whole byte arrays.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException

interface BaseFileIOProcessor {
    @Throws(IOException::class)
    fun copyRaw(source: File, destination: File)
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileInputStream(sourceFile: File): InputStream
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream
    @Throws(IOException::class)
    fun read(source: File): ByteArray?
    @Throws(IOException::class)
    fun write(byteArray: ByteArray, destination: File)
    /**
     * True when the processor encrypts what it stores on disk.
     */
    val useEncryption: Boolean
}
