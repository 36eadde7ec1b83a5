/*
 * Key names for the vCard maps; each value matches its constant's name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object VCardKeys {
    const val fields = "fields"
    const val type = "type"
    const val typeModifiers = "typeModifiers"
    const val rawText = "rawText"
    const val values = "values"
}
