/*
 * Two engine choices; ordinal order puts NEXT_GEN first, then LEGACY.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonEngineMode {
    NEXT_GEN, LEGACY
}
