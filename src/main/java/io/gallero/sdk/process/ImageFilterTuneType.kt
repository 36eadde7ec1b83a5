package io.gallero.sdk.process

import android.util.SparseArray

/**
 * Used to define values for [FilterAdjustmentsOperation] parameters
 *
 * @property code is an unique identifier for this type
 *
 */
enum class ImageFilterTuneType(val code: Int, val filterName: String, val minValue: Float, val maxValue: Float) {
    /**
     * Values in most types range from -1 to 1; the ZERO_BASED types and
     * COMBINED_SATURATION_ZERO_BASED range from 0 to 1.
     */
    BRIGHTNESS(0, "BRIGHTNESS", -1f, 1f),
    CONTRAST(1, "CONTRAST", -1f, 1f),
    SATURATION_LOWER_BALANCE(2, "SATURATION_LOWER_BALANCE", -1f, 1f),
    SATURATION_UPPER_BALANCE(3, "SATURATION_UPPER_BALANCE", -1f, 1f),
    VIBRANCE(4, "VIBRANCE", -1f, 1f),
    BLACK_POINT(5, "BLACK_POINT", -1f, 1f),
    WHITE_POINT(6, "WHITE_POINT", -1f, 1f),
    SATURATION(7, "SATURATION", -1f, 1f),
    TINT(8, "TINT", -1f, 1f),
    TEMPERATURE(9, "TEMPERATURE", -1f, 1f),
    SHADOW(10, "SHADOW", -1f, 1f),
    HIGHLIGHTS(11, "HIGHLIGHTS", -1f, 1f),
    SPECIAL_CONTRAST(12, "SPECIAL_CONTRAST", -1f, 1f),
    WHITE_POINT_ZERO_BASED(13, "WHITE_POINT_ZERO_BASED", 0f, 1f),
    BLACK_POINT_ZERO_BASED(14, "BLACK_POINT_ZERO_BASED", 0f, 1f),
    CONTRAST_ZERO_BASED(15, "CONTRAST_ZERO_BASED", 0f, 1f),
    COMBINED_WHITE_BLACK_POINT(16, "COMBINED_WHITE_BLACK_POINT", -1f, 1f),
    COMBINED_SATURATION_ZERO_BASED(17, "COMBINED_SATURATION_ZERO_BASED", 0f, 1f);
    // don't reuse the same code for different types!
    // don't change any of the existing values!

    companion object {
        /**
         * Built once from all constants; a repeated code would quietly replace the earlier entry
         * in the map.
         */
        private val byCode = SparseArray<ImageFilterTuneType>()

        init {
            for (value in values()) {
                byCode.put(value.code, value)
            }
        }

        /**
         * Gets filter type by its unique code
         */
        fun getByCode(code: Int): ImageFilterTuneType {
            // Unknown codes throw instead of returning null.
            return byCode.get(code) ?: throw IllegalStateException("No Optimization type for code: $code")
        }
    }
}
