package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Guidance texts as named in JSON configuration; only these two are read from JSON.
 */
data class JsonCheckUserGuidanceStrings(
    var scanning: String?,
    var startScanning: String?,
)
