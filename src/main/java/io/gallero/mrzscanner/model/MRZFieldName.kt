package io.gallero.mrzscanner.model

/**
 * @brief MRZ Field Name
 * @details
 * The type (or identifier) of field in a MRZ or Swiss DL. Used in MRZField
 */
enum class MRZFieldName {
    /// Undefined or unknown field
    Unknown,

    /// Document code field
    DocumentCode,

    /// Issuing state or organization field
    IssuingStateOrOrganization,

    /// Department of issuance field
    DepartmentOfIssuance,

    /// First name field
    FirstName,

    /// Last name field
    LastName,

    /// Nationality field
    Nationality,

    /// Date of birth field
    DateOfBirth,

    /// Gender field
    Gender,

    /// Date of expiry field
    DateOfExpiry,

    /// SSN field
    PersonalNumber,

    /// Travel document type field
    TravelDocType,

    /// Optional field 1
    Optional1,

    /// Optional field 2
    Optional2,

    /// Discreet issuing state or organization field
    DiscreetIssuingStateOrOrganization,

    /// Kind of document field
    KindOfDocument,

    /// PIN Code field
    PINCode,

    /// Language code field
    LanguageCode,

    /// Version number field
    VersionNumber;
}
