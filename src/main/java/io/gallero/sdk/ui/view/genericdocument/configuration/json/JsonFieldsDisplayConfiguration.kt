/*
 * Holds a field's default display text and display state, keyed by its normalized field name.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState,
)
