/*
 * Passes the imageFileUri option to SBNWMrzHelper's MRZ recognition and returns that result
 * converted to a JSON map.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWMrzHelper

internal object SBNWMRZOperations {

    /**
     * Options: `imageFileUri`.
     */
    fun recognizeMrzOnImage(options: Map<String, Any>): Map<String, Any> =
        SBNWMrzHelper.recognizeMrzOnImage(SBNWJsonMap(options).getStringOrThrow("imageFileUri")).toJson()
}
