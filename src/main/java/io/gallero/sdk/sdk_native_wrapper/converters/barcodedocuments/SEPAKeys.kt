/*
 * Key names for the SEPA maps; each value matches its constant's name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object SEPAKeys {
    const val fields = "fields"
    const val type = "type"
    const val value = "value"
}
