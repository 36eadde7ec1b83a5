/*
 * Key names for serialized check results, including the value and validationStatus keys nested in
 * each field.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object CheckKeys {
    const val type = "checkType"
    const val status = "checkStatus"
    const val fields = "fields"
    const val fieldValue = "value"
    const val fieldValidationStatus = "validationStatus"
    const val outputImageFileUri = "imageFileUri"
}
