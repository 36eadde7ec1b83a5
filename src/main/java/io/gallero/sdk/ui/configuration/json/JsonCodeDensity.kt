/*
 * Code density level, low or high, from the JSON configuration.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonCodeDensity {
    LOW,
    HIGH
}
