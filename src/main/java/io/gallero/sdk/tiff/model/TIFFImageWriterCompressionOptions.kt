package io.gallero.sdk.tiff.model

/**
 * Values follow the TIFF Compression tag codes, so several names share one code.
 */
enum class TIFFImageWriterCompressionOptions(val id: Int) {

    COMPRESSION_NONE(1),

    COMPRESSION_CCITTRLE(2),

    COMPRESSION_CCITTFAX3(3),

    /**
     * Same code as COMPRESSION_CCITTFAX3; both map to the same native option.
     */
    COMPRESSION_CCITT_T4(3), // /* Group 3 T.4 compression          */

    COMPRESSION_CCITTFAX4(4),

    /**
     * Same code as COMPRESSION_CCITTFAX4.
     */
    COMPRESSION_CCITT_T6(4), // /* Group 4 T.6 compression: 2-d CCITT        */

    COMPRESSION_LZW(5), // /* Lempel-Ziv  & Welch                      */

    COMPRESSION_CCITTRLEW(32771), // /* 1d w/ word alignment                     */

    COMPRESSION_PACKBITS(32773), //  /* Macintosh RLE                            */

    COMPRESSION_DEFLATE(32946), //  /* ZLIB                                     */

    COMPRESSION_ADOBE_DEFLATE(8) //  /* ZLIB with ADOBE tag value                */
}
