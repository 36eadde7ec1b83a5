/*
 * Names two barcode density levels, each paired with a fixed integer code.
 */
package io.gallero.sdk.barcode.entity

enum class BarcodeDensity(val value: Int) {
    LOW(0), HIGH(1),
}
