package io.gallero.sdk.util

/**
 * Turns a count placeholder of the JSON configuration ("%i" or "%@") into a String.format pattern
 * ("%d").
 */
fun String.toAndroidFormatString(): String = replace(Regex("%[i@]"), "%d")

/**
 * The name differs from the extension's to avoid a JVM signature clash. For example, "%i pages"
 * becomes "%d pages".
 */
@JvmName("toAndroidFormatStringOf")
fun toAndroidFormatString(placeholder: String): String = placeholder.toAndroidFormatString()
