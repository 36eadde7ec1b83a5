/*
 * Maps each text filter strategy to the integer id kept in the config.
 */
package io.gallero.generictext

internal enum class NativeTextFilterStrategy(val nativeId: Int) {
    Document(0),
    LicensePlateClassic(1),
    LicensePlateML(2),
    LcdDotMatrixDisplay(3);
}
