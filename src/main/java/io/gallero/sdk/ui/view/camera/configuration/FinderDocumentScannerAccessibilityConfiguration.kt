/*
 * Immutable value holding label and hint strings for the flash, cancel and shutter buttons. It is
 * Serializable, so Java serialization can carry it.
 */
package io.gallero.sdk.ui.view.camera.configuration

import java.io.Serializable

data class FinderDocumentScannerAccessibilityConfiguration(
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String,
) : Serializable
