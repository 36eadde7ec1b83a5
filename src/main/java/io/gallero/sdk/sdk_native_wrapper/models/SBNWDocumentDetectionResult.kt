package io.gallero.sdk.sdk_native_wrapper.models

import android.graphics.PointF

import io.gallero.sdk.core.contourdetector.DetectionResult

/**
 * A document detection on an image: the detector's result, the document's corners and the file
 * URI of the cropped document image (null when the crop failed).
 */
data class SBNWDocumentDetectionResult(
    val sdkDetectionResult: DetectionResult,
    val polygon: List<PointF>?,
    val processedImageUri: String?,
)
