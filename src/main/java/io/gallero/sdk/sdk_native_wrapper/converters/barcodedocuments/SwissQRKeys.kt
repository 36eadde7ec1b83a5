/*
 * Key names for the Swiss QR maps; each value matches its constant's name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object SwissQRKeys {
    const val version = "version"
    const val fields = "fields"
    const val type = "type"
    const val typeHumanReadableString = "typeHumanReadableString"
    const val value = "value"
}
