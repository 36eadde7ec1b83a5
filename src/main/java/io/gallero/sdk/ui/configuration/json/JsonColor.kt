/*
 * Wraps a colour string from JSON; toSdk parses it with Color.parseColor, which throws on an
 * unparsable value.
 */
package io.gallero.sdk.ui.configuration.json

import android.graphics.Color

data class JsonColor(val hexString: String) {
    fun toSdk(): Int = Color.parseColor(hexString)
}
