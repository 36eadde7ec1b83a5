/*
 * Pairs a font name with a Double size; both can be reassigned.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonFont(var fontName: String, var fontSize: Double)
