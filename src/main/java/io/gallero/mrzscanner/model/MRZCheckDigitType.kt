package io.gallero.mrzscanner.model

/**
 * @brief MRZ Check Digit Type
 * @details The MRZ check digit type. Used in MRZCheckDigit
 */
enum class MRZCheckDigitType {

    /// Undefined type or not set.
    MRZCheckDigitTypeUndefined,

    /// Special check digit for document number
    MRZCheckDigitTypeDocumentNumber,

    /// Special check digit for date of birth
    MRZCheckDigitTypeDateOfBirth,

    /// Special check digit for date of expiry
    MRZCheckDigitTypeExpirationDate,

    /// Special check digit for Swiss personal number
    MRZCheckDigitTypePersonalNumber,

    /// General check digit (calculated for last 3 fields in the MRZ)
    MRZCheckDigitTypeGeneral;
}
