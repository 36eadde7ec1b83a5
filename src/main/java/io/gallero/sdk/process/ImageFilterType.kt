package io.gallero.sdk.process

import android.util.SparseArray

/**
 * Types of Image Filters which are applicable in various use cases
 * and advanced image processing.
 *
 * Remember that each call of a filtering method will result in a new bitmap creation. Therefore
 * avoid unnecessary filtering operations in order to avoid wasting of device memory.
 * Pass an array of filters if you need to chain multiple filters in a row.
 *
 * @property code is an unique identifier for this type
 */
enum class ImageFilterType(val code: Int, val filterName: String) {
    /**
     * Filter type: no filter
     */
    NONE(0, "none"),
    /**
     * Filter type: perfect for baked papers and gray backgrounds
     *
     * Works best as an additional final operation after dewarping.
     */
    COLOR_ENHANCED(1, "color_enhanced"),
    /**
     * Filter type: get realistic Grayscale
     *
     * Works best as an additional final operation after dewarping.
     */
    GRAYSCALE(2, "grayscale"),
    /**
     * Code 21 follows the enum's listing order, not code order; codes 5 to 10 and 12 are not used.
     */
    PURE_GRAYSCALE(21, "pure_grayscale"),
    /**
     * Filter type: Get a black and white Grayscale
     *
     * Works best as an additional final operation after dewarping.
     */
    BINARIZED(3, "binarized"),
    /**
     * Filter type: Perfect color document
     *
     * Doesn't work well with photos
     *
     * Works best as an additional final operation after dewarping.
     */
    COLOR_DOCUMENT(4, "color_document"),
    /**
     * Filter type: Destroys the background and the image takes an artificial look
     */
    PURE_BINARIZED(11, "pure_binarized"),
    /**
     * Filter type: Always reduces the image size and makes it smaller
     */
    BACKGROUND_CLEAN(13, "background_clean"),
    /**
     * Filter type: Black and white
     *
     * Works best as an additional operation after dewarping.
     */
    BLACK_AND_WHITE(14, "black_and_white"),
    /**
     * Filter type: Outstanding contrast
     */
    OTSU_BINARIZATION(15, "otsu_binarization"),
    /**
     * Filter type: Outstanding contrast
     */
    DEEP_BINARIZATION(16, "deep_binarization"),
    /**
     * Highlights the document's edges.
     */
    EDGE_HIGHLIGHT(17, "edge_highlight"),
    /**
     * Perfect contrast. Ready to print black and white document
     */
    LOW_LIGHT_BINARIZATION(18, "low_light_binarization"),
    /**
     * Perfect contrast. Ready to print black and white document
     */
    LOW_LIGHT_BINARIZATION_2(19, "low_light_binarization_2"),
    /**
     * Perfect contrast. Ready to print black and white document
     */
    SENSITIVE_BINARIZATION(20, "sensitive_binarization");

    /**
     * Compile-time copies of the enum codes for use where constants are required; they must be
     * kept equal to the codes in the enum.
     */
    object FilterCodes {
        const val NONE = 0
        const val COLOR_ENHANCED = 1
        const val GRAYSCALE = 2
        const val BINARIZED = 3
        const val COLOR_DOCUMENT = 4
        const val PURE_BINARIZED = 11
        const val BACKGROUND_CLEAN = 13
        const val BLACK_AND_WHITE = 14
        const val OTSU_BINARIZATION = 15
        const val DEEP_BINARIZATION = 16
        const val EDGE_HIGHLIGHT = 17
        const val LOW_LIGHT_BINARIZATION = 18
        const val LOW_LIGHT_BINARIZATION_2 = 19
        const val SENSITIVE_BINARIZATION = 20
        const val PURE_GRAYSCALE = 21
    }

    companion object {
        /**
         * Codes are not continuous, so a SparseArray is used instead of indexing values().
         */
        private val byCode = SparseArray<ImageFilterType>()

        init {
            for (value in values()) {
                byCode.put(value.code, value)
            }
        }

        /**
         * Gets filter type by its unique code
         */
        @JvmStatic
        fun getByCode(code: Int): ImageFilterType {
            // Throws for unused codes such as 5 or 12 instead of falling back to NONE.
            return byCode.get(code) ?: throw IllegalStateException("No Optimization type for code: $code")
        }

        /**
         * Returns all available binarization filters
         */
        @JvmStatic
        fun getBinarizationFilters(): List<ImageFilterType> {
            // SENSITIVE_BINARIZATION and BLACK_AND_WHITE are not in this list, despite their names
            // and descriptions.
            return listOf(
                    BINARIZED,
                    DEEP_BINARIZATION,
                    PURE_BINARIZED,
                    LOW_LIGHT_BINARIZATION,
                    LOW_LIGHT_BINARIZATION_2,
                    OTSU_BINARIZATION)
        }
    }
}
