/*
 * Key names shared by the barcode converters; the barcode format is written under the key "type".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

@Suppress("MemberVisibilityCanBePrivate")
internal object BarcodeKeys {
    const val text = "text"
    const val textWithExtension = "textWithExtension"
    const val barcodeFormat = "type"
    const val rawBytes = "rawBytes"
    const val parsedSuccessful = "parsedSuccessful"
    const val formattedResult = "formattedResult"
}
