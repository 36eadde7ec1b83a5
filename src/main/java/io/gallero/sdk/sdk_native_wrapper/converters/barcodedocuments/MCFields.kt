/*
 * Key names for the maps the medical certificate converters build.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object MCFields {
    const val fields = "fields"
    const val type = "type"
    const val value = "value"
}
