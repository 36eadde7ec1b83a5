/*
 * Serializes document detection output. A detection result is reduced to its status string, and
 * the wrapper's result model becomes a map keyed by DocumentKeys names.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues
import io.gallero.sdk.sdk_native_wrapper.models.SBNWDocumentDetectionResult

internal fun SBNWDocumentDetectionResult.toJson(): Map<String, Any> =
    mapOfNonNullValues(
        DocumentKeys.sdkDetectionResult to this.sdkDetectionResult.toJson(),
        DocumentKeys.polygon to this.polygon.toJson(),
        DocumentKeys.processedImageUri to this.processedImageUri
    )

/**
 * A DetectionResult is serialized as its status string alone, through DetectionStatus.toJson.
 */
internal fun DetectionResult.toJson(): String =
    this.status.toJson()
