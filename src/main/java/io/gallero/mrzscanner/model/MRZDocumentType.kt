package io.gallero.mrzscanner.model

/**
 * @brief MRZ Document Type
 * @details
 * All versions of ICAO documents, which are recognized.
 */
enum class MRZDocumentType {

    /// Unknown document type
    Undefined,

    /// Passport document
    Passport,

    /// Travel document
    TravelDocument,

    /// Visa document
    Visa,

    /// ID card / Identity card
    IDCard,

    /// Swiss driver license
    SwissDriverLicense;
}
