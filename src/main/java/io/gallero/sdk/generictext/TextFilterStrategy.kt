/*
 * Lists the text filter modes that a GenericTextRecognizer can be set to.
 */
package io.gallero.sdk.generictext

enum class TextFilterStrategy {
    Document,
    LicensePlateClassic,
    LicensePlateML,
    LcdDotMatrixDisplay
}
