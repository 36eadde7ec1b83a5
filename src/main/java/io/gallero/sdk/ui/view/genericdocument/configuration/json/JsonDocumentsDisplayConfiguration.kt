/*
 * Holds the default display text for a document, keyed by its normalized name.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

data class JsonDocumentsDisplayConfiguration(
    var normalizedDocumentName: String,
    var defaultDisplayText: String,
)
