/*
 * Converts the document scanner's JSON accessibility settings into the SDK's accessibility
 * configuration type, one property at a time.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration

/**
 * Passes all twelve label and hint properties by name, with no conversion, so the constructor's
 * parameter order does not matter. A property added to either type is carried over only if it is
 * listed here. The page counter pair uses the names pageCounterButtonAccessibilityLabel and
 * pageCounterAccessibilityHint as they stand.
 */
fun JsonDocumentScannerAccessibilityConfiguration.toSdk(): DocumentScannerAccessibilityConfiguration {
    return DocumentScannerAccessibilityConfiguration(
        flashButtonAccessibilityLabel = this.flashButtonAccessibilityLabel,
        flashButtonAccessibilityHint = this.flashButtonAccessibilityHint,
        multiPageButtonAccessibilityLabel = this.multiPageButtonAccessibilityLabel,
        multiPageButtonAccessibilityHint = this.multiPageButtonAccessibilityHint,
        autoSnappingButtonAccessibilityLabel = this.autoSnappingButtonAccessibilityLabel,
        autoSnappingButtonAccessibilityHint = this.autoSnappingButtonAccessibilityHint,
        cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
        pageCounterButtonAccessibilityLabel = this.pageCounterButtonAccessibilityLabel,
        pageCounterAccessibilityHint = this.pageCounterAccessibilityHint,
        shutterButtonAccessibilityLabel = this.shutterButtonAccessibilityLabel,
        shutterButtonAccessibilityHint = this.shutterButtonAccessibilityHint,
    )
}
