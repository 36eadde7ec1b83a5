/*
 * JSON form of a field's display state, turned into the SDK state by toSdk.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonFieldDisplayState {
    Hidden,
    VisibleIfNotEmpty,
    AlwaysVisible,
}
