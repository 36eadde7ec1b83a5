/*
 * Maps detected text rotation in degrees, plus negative codes for unrecognized and low-confidence
 * results, to enum values.
 */
package io.gallero.textorientation.model

import android.util.SparseArray

enum class TextOrientation(val code: Int) {
    TEXT_ORIENTATION_NOTRECOGNIZED(-2),
    TEXT_ORIENTATION_LOWCONFIDENCE(-1),
    TEXT_ORIENTATION_NORMAL(0),
    TEXT_ORIENTATION_ROTATED90(90),
    TEXT_ORIENTATION_ROTATED180(180),
    TEXT_ORIENTATION_ROTATED270(270);

    companion object {
        private val codeLookup = SparseArray<TextOrientation>()

        init {
            values().forEach {
                codeLookup.put(it.code, it)
            }
        }

        @JvmStatic
        fun getByCode(code: Int): TextOrientation {
            // The SparseArray is filled once from values(), so any code other than the six listed
            // throws IllegalStateException instead of returning null.
            return codeLookup.get(code) ?: throw IllegalStateException("No TextOrientation type for code: $code")
        }
    }
}
