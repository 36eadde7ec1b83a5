package io.gallero.sdk.ui.configuration.json

/**
 * Values bind by constant name from JSON.
 */
internal enum class JsonCodeDensity {
    LOW,
    HIGH
}
