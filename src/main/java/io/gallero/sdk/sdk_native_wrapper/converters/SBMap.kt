package io.gallero.sdk.sdk_native_wrapper.converters

/**
 * A JSON object as the plugin host exchanges it.
 */
internal typealias SBMap = Map<String, Any>
