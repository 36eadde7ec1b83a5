/*
 * Lists the JSON filter strategy constants, each mapped to the SDK by toSdk.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

enum class JsonTextFilterStrategy {
    Document,
    LcdDotMatrixDisplay
}
