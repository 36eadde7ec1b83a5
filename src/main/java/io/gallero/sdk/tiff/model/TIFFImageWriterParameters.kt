/*
 * Holds DPI, compression, user-defined fields and an optional binarization filter for TIFF
 * writing. Construction rejects any filter that is neither NONE nor one of
 * ImageFilterType.getBinarizationFilters(), and a null filter is stored as NONE.
 */
package io.gallero.sdk.tiff.model

import io.gallero.sdk.exceptions.tiff.UnsupportedFilterException
import io.gallero.sdk.process.ImageFilterType

class TIFFImageWriterParameters(binarizationFilter: ImageFilterType? = null,
                                val dpi: Int,
                                val compression: TIFFImageWriterCompressionOptions,
                                val userDefinedFields: MutableList<TIFFImageWriterUserDefinedField>) {

    init {
        if (binarizationFilter != null && binarizationFilter != ImageFilterType.NONE && !ImageFilterType.getBinarizationFilters().contains(binarizationFilter)) {
            throw UnsupportedFilterException("You can use only filter types from ImageFilterType.getBinarizationFilters() or ImageFilterType.NONE")
        }
    }

    /**
     * This is initialized after the init check has passed, so it is always NONE or a binarization
     * filter.
     */
    val filter: ImageFilterType = binarizationFilter ?: ImageFilterType.NONE

    companion object {

        @JvmStatic
        fun defaultParameters(): TIFFImageWriterParameters {
            return TIFFImageWriterParameters(ImageFilterType.NONE, 72, TIFFImageWriterCompressionOptions.COMPRESSION_LZW, ArrayList())
        }

        /**
         * The filter PURE_BINARIZED passes the init check only if getBinarizationFilters()
         * contains it.
         */
        @JvmStatic
        fun defaultParametersForBinaryImages(): TIFFImageWriterParameters {
            return TIFFImageWriterParameters(ImageFilterType.PURE_BINARIZED, 72, TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4, ArrayList())
        }
    }
}
