/*
 * Pairs a font with normal and highlighted text and background colors.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonDialogButtonStyle(
    var font: JsonFont,
    var textColor: JsonColor,
    var highlightedTextColor: JsonColor,
    var backgroundColor: JsonColor,
    var highlightedBackgroundColor: JsonColor,
)
