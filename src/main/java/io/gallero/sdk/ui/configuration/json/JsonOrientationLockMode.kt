/*
 * Three lock choices; NONE has ordinal zero, PORTRAIT one, LANDSCAPE two.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonOrientationLockMode {
    NONE, PORTRAIT, LANDSCAPE
}
