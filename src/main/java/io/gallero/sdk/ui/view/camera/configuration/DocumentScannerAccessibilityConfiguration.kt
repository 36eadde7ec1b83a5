package io.gallero.sdk.ui.view.camera.configuration

import java.io.Serializable

/**
 * Provides configuration possibilities for localization of Accessibility labels and hints.
 */
data class DocumentScannerAccessibilityConfiguration(
    // Flash button
    val flashButtonAccessibilityLabel: String,
    val flashButtonAccessibilityHint: String,

    // MultiPage mode button
    val multiPageButtonAccessibilityLabel: String,
    val multiPageButtonAccessibilityHint: String,

    // Auto snapping button
    val autoSnappingButtonAccessibilityLabel: String,
    val autoSnappingButtonAccessibilityHint: String,

    // Cancel button
    val cancelButtonAccessibilityLabel: String,
    val cancelButtonAccessibilityHint: String,

    // Page counter button
    val pageCounterButtonAccessibilityLabel: String,
    val pageCounterAccessibilityHint: String,

    // Shutter button
    val shutterButtonAccessibilityLabel: String,
    val shutterButtonAccessibilityHint: String
) : Serializable
