/*
 * Runtime exceptions for the SDK wrapper, all nested in one object and extending one open base
 * class. When a nullable message is given as null, it falls back to a fixed default text. The
 * other exceptions use a fixed or interpolated message.
 */
package io.gallero.sdk.sdk_native_wrapper.errors

object SBNWCommonExceptions {
    open class SBSDKBaseRuntimeException(message: String) : RuntimeException(message)

    class SBSDKRuntimeConfigurationError : SBSDKBaseRuntimeException(
        "Null references or malformed values in internal SDK static configuration"
    )

    /**
     * A null message, including the default argument, gives the fixed parsing text.
     */
    class SBSDKUriParsingError(message: String? = null) : SBSDKBaseRuntimeException(
        message ?: "Unknown error while parsing URI"
    )

    class SBSDKInvalidJSON(message: String? = null) : SBSDKBaseRuntimeException(
        message ?: "The given JSON is malformed or missing some properties"
    )

    class SBSDKOptionNotHandled(enumName: String) : SBSDKBaseRuntimeException(
        "Invalid value cannot be handled: $enumName"
    )

    class SBSDKRepositoryResultNotFound : SBSDKBaseRuntimeException("Result not found in SBSDK repository")

    class SBSDKFunctionError(message: String) : SBSDKBaseRuntimeException(message)
}
