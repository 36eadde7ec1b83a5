/*
 * Converts the finder document scanner's JSON accessibility settings into the matching SDK
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerAccessibilityConfiguration

/**
 * Passes six properties by name without changing them: the label and hint for the flash, cancel
 * and shutter buttons. Unlike the document scanner conversion, it has no multi-page, auto-snapping
 * or page counter entries.
 */
fun JsonFinderDocumentScannerAccessibilityConfiguration.toSdk(): FinderDocumentScannerAccessibilityConfiguration {
    return FinderDocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = this.flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = this.flashButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
        shutterButtonAccessibilityLabel = this.shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = this.shutterButtonAccessibilityHint
    )
}
