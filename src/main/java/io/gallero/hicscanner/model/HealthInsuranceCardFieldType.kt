package io.gallero.hicscanner.model

/**
 * Type of a [HealthInsuranceCardField]; the native integer codes 0 to 8 follow this order.
 */
enum class HealthInsuranceCardFieldType {
    /**
     * Native codes map by position: SURNAME is 0 and COUNTRY is 8, so reordering changes meanings.
     */
    SURNAME,
    GIVEN_NAME,
    DATE_OF_BIRTH,
    PERSONAL_IDENTIFICATION_NUMBER,
    INSTITUTION_NUMBER,
    INSTITUTION_NAME,
    CARD_NUMBER,
    CARD_EXPIRATION_DATE,
    COUNTRY
}
