package io.gallero.sdk.util

import java.io.File
import java.io.InputStream

/**
 * Copies the stream into the file, replacing it, and closes the stream.
 */
fun InputStream.copyToFileAndClose(file: File) {
    // The stream is closed even if the copy fails. Any existing file content is replaced.
    use { input -> file.outputStream().use { input.copyTo(it) } }
}

/**
 * Both functions compile to the same JVM signature, so this one needs its own name.
 */
@JvmName("copyStreamToFileAndClose")
fun copyToFileAndClose(inputStream: InputStream, file: File) = inputStream.copyToFileAndClose(file)

/**
 * The file's path without the extension of its name.
 */
fun File.pathWithoutExtension(): String = File(parentFile, nameWithoutExtension).path
