/*
 * Maps each JSON filter strategy constant one-to-one onto the SDK's TextFilterStrategy through an
 * exhaustive when.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.generictext.TextFilterStrategy

fun JsonTextFilterStrategy.toSdk(): TextFilterStrategy = when (this) {
    JsonTextFilterStrategy.Document -> TextFilterStrategy.Document
    JsonTextFilterStrategy.LcdDotMatrixDisplay -> TextFilterStrategy.LcdDotMatrixDisplay
}
