package io.gallero.hicscanner.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An object, representing the result of a health insurance card recognition.
 */
@Parcelize
data class HealthInsuranceCardRecognitionResult(
    /**
     * List of [HealthInsuranceCardField] objects with recognized fields.
     */
    val fields: List<HealthInsuranceCardField>,
    /**
     * Indicates whether detection was successful and how successful it was.
     */
    val status: HealthInsuranceCardDetectionStatus
) : Parcelable {

    /**
     * Debug image from the detection procedure. Not written to the parcel.
     */
    var debugImage: Bitmap? = null

    companion object {
        /**
         * Returns the [HealthInsuranceCardDetectionStatus] represented by given integer.
         */
        @JvmStatic
        private fun healthInsuranceCardDetectionStatusFromInt(value: Int): HealthInsuranceCardDetectionStatus = when (value) {
            // Any code outside 0 to 2 maps to FAILED_DETECTION, so an unknown status is never
            // reported as success.
            0 -> HealthInsuranceCardDetectionStatus.SUCCESS
            1 -> HealthInsuranceCardDetectionStatus.FAILED_DETECTION
            2 -> HealthInsuranceCardDetectionStatus.INCOMPLETE_VALIDATION
            else -> HealthInsuranceCardDetectionStatus.FAILED_DETECTION
        }
    }
    /**
     * Takes the raw status integer and an optional debug image. The image is kept in a var outside
     * the primary constructor, so it is left out of the parcel, equals and copy.
     */
    constructor (
            fields: List<HealthInsuranceCardField>,
            status: Int,
            debugImage: Bitmap?
    ) : this (fields, healthInsuranceCardDetectionStatusFromInt(status))  {
        this.debugImage = debugImage
    }
}
