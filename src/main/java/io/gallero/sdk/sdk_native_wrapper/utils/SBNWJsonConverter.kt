package io.gallero.sdk.sdk_native_wrapper.utils

import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.inverseMap

/**
 * Two-way table between SDK values and their JSON values. A value missing from the table throws
 * SBSDKOptionNotHandled in either direction.
 */
class SBNWJsonConverter<E, J>(private val sdkToJson: Map<E, J>) {

    private val jsonToSdk: Map<J, E> = sdkToJson.inverseMap()

    /**
     * An unmapped value throws instead of falling back to a default, so every value that can reach
     * JSON must be listed. A pair whose JSON value is null also throws, because the lookup cannot
     * tell null from absent.
     */
    fun convertToJsonValue(value: E): J =
        sdkToJson[value] ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(value.toString())

    /**
     * The reverse direction follows the same rule: any JSON value missing from the table is
     * rejected rather than defaulted.
     */
    fun convertToSdkValue(value: J): E =
        jsonToSdk[value] ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(value.toString())
}

/**
 * Builds a converter from (SDK value, JSON value) pairs.
 */
fun <E, J> jsonConverterWith(vararg pairs: Pair<E, J>): SBNWJsonConverter<E, J> =
    SBNWJsonConverter(mapOf(*pairs))
