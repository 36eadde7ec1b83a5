/*
 * Bundles the binarize filter, dpi, compression and custom fields given to every native write.
 */
package io.gallero.tiffwriter.model

data class TIFFWriterParameters(
    @JvmField val binarizeFilter: Int,
    @JvmField val dpi: Int,
    @JvmField val compression: TIFFWriterCompressionOptions,
    @JvmField val userDefinedFields: ArrayList<TIFFWriterUserDefinedField>
)
