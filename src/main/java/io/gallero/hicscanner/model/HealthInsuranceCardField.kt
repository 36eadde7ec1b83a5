package io.gallero.hicscanner.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An object, representing information about a single recognized field of [HealthInsuranceCardRecognitionResult].
 */
@Parcelize
data class HealthInsuranceCardField(
    /**
     * Type of the [HealthInsuranceCardField].
     */
    val type: HealthInsuranceCardFieldType,

    /**
     * String with recognized field contents.
     */
    val value: String,

    /**
     * Confidence of the result.
     */
    val confidence: Double
) : Parcelable {
    /**
     * Called with the raw integer type code, which is mapped to the enum before the primary
     * constructor runs.
     */
    constructor(
            type: Int,
            value: String,
            confidence: Double
    ) : this(healthInsuranceCardFieldTypeFromInt(type), value, confidence)

    companion object {
        /**
         * Returns the [HealthInsuranceCardFieldType] represented by given integer.
         */
        @JvmStatic
        private fun healthInsuranceCardFieldTypeFromInt(value: Int): HealthInsuranceCardFieldType = when (value) {
            // The integer codes 0 to 8 must stay in step with the values the recognizer produces;
            // reordering them would silently relabel fields.
            0 -> HealthInsuranceCardFieldType.SURNAME
            1 -> HealthInsuranceCardFieldType.GIVEN_NAME
            2 -> HealthInsuranceCardFieldType.DATE_OF_BIRTH
            3 -> HealthInsuranceCardFieldType.PERSONAL_IDENTIFICATION_NUMBER
            4 -> HealthInsuranceCardFieldType.INSTITUTION_NUMBER
            5 -> HealthInsuranceCardFieldType.INSTITUTION_NAME
            6 -> HealthInsuranceCardFieldType.CARD_NUMBER
            7 -> HealthInsuranceCardFieldType.CARD_EXPIRATION_DATE
            // Any unknown code falls back to SURNAME rather than failing, so an unexpected value
            // is reported as a surname field.
            8 -> HealthInsuranceCardFieldType.COUNTRY
            else -> HealthInsuranceCardFieldType.SURNAME
        }
    }
}
