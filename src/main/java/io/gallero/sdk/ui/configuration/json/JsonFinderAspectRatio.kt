package io.gallero.sdk.ui.configuration.json

/**
 * Finder aspect ratio as given in JSON; converted by toSdk.
 */
data class JsonFinderAspectRatio(var width: Double, var height: Double)
