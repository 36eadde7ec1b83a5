package io.gallero.sdk.ui.configuration.json

/**
 * A width and a height as given in JSON, e.g. a document image size limit in pixels.
 */
data class JsonSize(
    var width: Double,
    var height: Double
)
