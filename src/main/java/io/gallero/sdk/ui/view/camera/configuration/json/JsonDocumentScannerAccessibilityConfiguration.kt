/*
 * Holds the accessibility label and hint strings for a document scanner's camera controls, with
 * one pair each for the flash, multi-page, auto-snapping, cancel, page counter and shutter
 * buttons.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * All twelve properties are non-null mutable Strings with no defaults, so a caller must pass every
 * value when constructing it, and equals, hashCode and copy cover all twelve.
 */
data class JsonDocumentScannerAccessibilityConfiguration(
    var flashButtonAccessibilityLabel: String,
    var flashButtonAccessibilityHint: String,
    var multiPageButtonAccessibilityLabel: String,
    var multiPageButtonAccessibilityHint: String,
    var autoSnappingButtonAccessibilityLabel: String,
    var autoSnappingButtonAccessibilityHint: String,
    var cancelButtonAccessibilityLabel: String,
    var cancelButtonAccessibilityHint: String,
    var pageCounterButtonAccessibilityLabel: String,
    var pageCounterAccessibilityHint: String,
    var shutterButtonAccessibilityLabel: String,
    var shutterButtonAccessibilityHint: String
)
