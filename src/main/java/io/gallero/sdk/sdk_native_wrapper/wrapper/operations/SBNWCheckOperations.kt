/*
 * Passes an image URI and the accepted standards to SBNWCheckHelper's check recognition and
 * returns the result converted to JSON.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkCheckStandards
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWCheckHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap

internal object SBNWCheckOperations {

    /**
     * Options: `imageFileUri` and optional `acceptedCheckStandards` (all standards when absent).
     */
    fun recognizeCheckOnImage(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        // getStrings gives null for a missing key, and toSdkCheckStandards is called on that
        // nullable list, so the converter handles the absent case.
        return SBNWCheckHelper.recognizeCheckOnImage(
            json.getStringOrThrow("imageFileUri"),
            json.getStrings("acceptedCheckStandards").toSdkCheckStandards()
        ).toJson()
    }
}
