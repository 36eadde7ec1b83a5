/*
 * How a barcode confirmation dialog formats its text: code only, or type and code.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE
}
