/*
 * Lists field kinds shared across document types: personal data, dates, identifiers, MRZ and
 * country code, images and bank numbers.
 */
package io.gallero.genericdocument.entity

enum class CommonFieldType {
    ID,
    Surname,
    MaidenName,
    GivenNames,
    BirthDate,
    Nationality,
    Birthplace,
    ExpiryDate,
    EyeColor,
    Height,
    IssueDate,
    IssuingAuthority,
    Address,
    Pseudonym,

    MRZ,
    CountryCode,

    Gender,
    Signature,
    Photo,
    ValidFromDate,
    RoutingNumber,
    AccountNumber;
}
