/*
 * Two detector choices; valueOf accepts only these exact constant names.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonDocumentDetectorMode {
    ML_BASED, EDGE_BASED
}
