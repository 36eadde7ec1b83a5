/*
 * Converts a compression option to the native enum, looked up by its numeric id.
 */
package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterCompressionOptions

fun TIFFImageWriterCompressionOptions.toNative(): TIFFWriterCompressionOptions {
    return TIFFWriterCompressionOptions.getByCode(this.id)
}
