/*
 * Holds one text scanner step's settings as mutable fields in JSON-side types; its
 * textFilterStrategy converts to the SDK enum through toSdk.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio

data class JsonTextDataScannerStep(
    var guidanceText: String,
    var pattern: String,
    var shouldMatchSubstring: Boolean,
    var preferredZoom: Double,
    var aspectRatio: JsonFinderAspectRatio,
    var unzoomedFinderHeight: Double,
    var allowedSymbols: String,
    var textFilterStrategy: JsonTextFilterStrategy,
    var significantShakeDelay: Long
)
