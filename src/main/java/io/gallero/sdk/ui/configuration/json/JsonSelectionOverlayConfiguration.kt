package io.gallero.sdk.ui.configuration.json

/**
 * Barcode selection overlay settings as given in JSON. Gson fills the fields by reflection, so an
 * absent field stays null despite its non-null type.
 */
data class JsonSelectionOverlayConfiguration(
    var overlayEnabled: Boolean,
    var automaticSelectionEnabled: Boolean,
    var textFormat: JsonBarcodeOverlayTextFormat,
    var polygonColor: JsonColor,
    var textColor: JsonColor,
    var textContainerColor: JsonColor,
    var highlightedPolygonColor: JsonColor,
    var highlightedTextColor: JsonColor,
    var highlightedTextContainerColor: JsonColor
)
