/*
 * Which barcode text, if any, the overlay shows.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE
}
