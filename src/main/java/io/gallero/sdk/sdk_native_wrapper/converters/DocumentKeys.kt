/*
 * Holds the map key strings that DocumentExtensions uses for detection results.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object DocumentKeys {
    const val sdkDetectionResult = "detectionResult"
    const val processedImageUri = "documentImageFileUri"
    const val polygon = "polygon"

}
