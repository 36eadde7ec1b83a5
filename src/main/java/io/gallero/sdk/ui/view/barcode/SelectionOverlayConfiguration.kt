package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import java.io.Serializable

/**
 * Configuration of the barcode selection overlay, stored in the scanning configuration map. Colors
 * are ARGB; a null highlighted color keeps the view's own default.
 */
data class SelectionOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textFormat: BarcodeOverlayTextFormat,
    val polygonColor: Int,
    val textColor: Int,
    val textContainerColor: Int,
    val highlightedPolygonColor: Int?,
    val highlightedTextColor: Int?,
    val highlightedTextContainerColor: Int?
) : Serializable
