/*
 * Turns a parsed AAMVA barcode document into nested maps, lists and strings keyed by AAMVAKeys, so
 * the result can be written out as JSON. The document converter calls the subfile converter for
 * each subfile, which calls the field converter for each field. The field converter turns the
 * field's enum type into a fixed uppercase string, and every other value is passed through as it
 * is. Each function reads only its receiver and builds a new map, so there is no shared state and
 * no call order to keep.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.aamva.AAMVADocument
import io.gallero.barcodescanner.model.aamva.AAMVADocumentSubfile
import io.gallero.barcodescanner.model.aamva.AAMVADocumentSubfileField
import io.gallero.barcodescanner.model.aamva.AAMVARecordFieldType

/**
 * Builds the top-level map, keeping the document's subfile order: a document with two subfiles of
 * three fields each yields a two-element subfiles list, and each entry holds a three-element
 * fields list. Values go in as they are and may be null, since the map is typed Any?. mapOf keeps
 * insertion order, so keys come out in the order written here. The aamvaVersionNumber key is
 * filled from the AAMVAVersionNumber property.
 */
fun AAMVADocument.toJson(): Map<String, Any?> {
    return mapOf(
        AAMVAKeys.headerRawString to headerRawString,
        AAMVAKeys.fileType to fileType,
        AAMVAKeys.issuerIdentificationNumber to issuerIdentificationNumber,
        AAMVAKeys.aamvaVersionNumber to AAMVAVersionNumber,
        AAMVAKeys.jurisdictionVersionNumber to jurisdictionVersionNumber,
        AAMVAKeys.numberOfEntries to numberOfEntries,
        AAMVAKeys.subfiles to subfiles.map { it.toJson() }
    )
}

/**
 * Converts one subfile and maps its fields in order; a subfile with no fields still gets the
 * fields key, holding an empty list.
 */
fun AAMVADocumentSubfile.toJson(): Map<String, Any?> {
    return mapOf(
        AAMVAKeys.Subfile.subFileType to subFileType,
        AAMVAKeys.Subfile.subFileRawHeader to subFileRawHeader,
        AAMVAKeys.Subfile.fields to fields.map { it.toJson() }
    )
}

/**
 * Converts one field, emitting both the normalized type string and the library's own typeString,
 * and both value and rawValue. This lets a consumer still read the field's text when the type
 * comes out as UNKNOWN.
 */
fun AAMVADocumentSubfileField.toJson(): Map<String, Any?> {
    return mapOf(
        AAMVAKeys.SubfileField.type to type.toJson(),
        AAMVAKeys.SubfileField.typeString to typeString,
        AAMVAKeys.SubfileField.value to value,
        AAMVAKeys.SubfileField.rawValue to rawValue
    )
}

/**
 * Maps each field type to a fixed uppercase string that consumers match on, so changing any string
 * here changes the output format. The strings are written by hand rather than derived from the
 * enum names: LicenseEndorsementsCode yields LICENSE_ENDORSEMENT_CODE and CourtRestrictionCod
 * yields COURT_RESTRICTION_CODE, so upper-casing the names does not reproduce them.
 */
fun AAMVARecordFieldType.toJson(): String {
    // Any value with no branch below falls to the else branch and is reported as UNKNOWN instead
    // of throwing.
    return when (this) {
        AAMVARecordFieldType.FullName -> "FULL_NAME"
        AAMVARecordFieldType.LastName -> "LAST_NAME"
        AAMVARecordFieldType.FamilyName -> "FAMILY_NAME"
        AAMVARecordFieldType.FirstName -> "FIRST_NAME"
        AAMVARecordFieldType.MiddleNameOrInitial -> "MIDDLE_NAME_OR_INITIAL"
        AAMVARecordFieldType.NameSuffix -> "NAME_SUFFIX"
        AAMVARecordFieldType.NamePrefix -> "NAME_PREFIX"
        AAMVARecordFieldType.MailingStreetAddress1 -> "MAILING_STREET_ADDRESS_1"
        AAMVARecordFieldType.MailingStreetAddress2 -> "MAILING_STREET_ADDRESS_2"
        AAMVARecordFieldType.MailingCity -> "MAILING_CITY"
        AAMVARecordFieldType.MailingJurisdictionCode -> "MAILING_JURISDICTION_CODE"
        AAMVARecordFieldType.MailingPostalCode -> "MAILING_POSTAL_CODE"
        AAMVARecordFieldType.ResidenceStreetAddress1 -> "RESIDENCE_STREET_ADDRESS_1"
        AAMVARecordFieldType.ResidenceStreetAddress2 -> "RESIDENCE_STREET_ADDRESS_2"
        AAMVARecordFieldType.ResidenceCity -> "RESIDENCE_CITY"
        AAMVARecordFieldType.ResidenceJurisdictionCode -> "RESIDENCE_JURISDICTION_CODE"
        AAMVARecordFieldType.ResidencePostalCode -> "RESIDENCE_POSTAL_CODE"
        AAMVARecordFieldType.LicenseOrIdNumber -> "LICENSE_OR_ID_NUMBER"
        AAMVARecordFieldType.LicenseClassificationCode -> "LICENSE_CLASSIFICATION_CODE"
        AAMVARecordFieldType.LicenseRestrictionCode -> "LICENSE_RESTRICTION_CODE"
        AAMVARecordFieldType.LicenseEndorsementsCode -> "LICENSE_ENDORSEMENT_CODE"
        AAMVARecordFieldType.HeightInFeetInches -> "HEIGHT_IN_FEET_INCHES"
        AAMVARecordFieldType.HeightInCM -> "HEIGHT_IN_CM"
        AAMVARecordFieldType.WeightInLBS -> "WEIGHT_IN_LBS"
        AAMVARecordFieldType.WeightInKG -> "WEIGHT_IN_KG"
        AAMVARecordFieldType.EyesColor -> "EYES_COLOR"
        AAMVARecordFieldType.HairColor -> "HAIR_COLOR"
        AAMVARecordFieldType.LicenseExpirationDate -> "LICENSE_EXPIRATION_DATE"
        AAMVARecordFieldType.DateOfBirth -> "DATE_OF_BIRTH"
        AAMVARecordFieldType.Sex -> "SEX"
        AAMVARecordFieldType.LicenseOrIdDocumentIssueDate -> "LICENSE_OR_ID_DOCUMENT_ISSUE_DATE"
        AAMVARecordFieldType.IssueTimestamp -> "ISSUE_TIMESTAMP"
        AAMVARecordFieldType.NumberOfDuplicates -> "NUMBER_OF_DUPLICATES"
        AAMVARecordFieldType.MedicalIndicatorCodes -> "MEDICAL_INDICATOR_CODES"
        AAMVARecordFieldType.OrganDonor -> "ORGAN_DONOR"
        AAMVARecordFieldType.NonResidentIndicator -> "NON_RESIDENT_INDICATOR"
        AAMVARecordFieldType.UniqueCustomerIdentifier -> "UNIQUE_CUSTOMER_IDENTIFIER"
        AAMVARecordFieldType.SocialSecurityNumber -> "SOCIAL_SECURITY_NUMBER"
        // Suffix and Prefix get their own strings, separate from NAME_SUFFIX and NAME_PREFIX
        // above, so the two pairs stay distinguishable in the output.
        AAMVARecordFieldType.Suffix -> "SUFFIX"
        AAMVARecordFieldType.Prefix -> "PREFIX"
        AAMVARecordFieldType.VirginiaSpecificClass -> "VIRGINIA_SPECIFIC_CLASS"
        AAMVARecordFieldType.VirginiaSpecificRestrictions -> "VIRGINIA_SPECIFIC_RESTRICTIONS"
        AAMVARecordFieldType.VirginiaSpecificEndorsements -> "VIRGINIA_SPECIFIC_ENDORSEMENTS"
        AAMVARecordFieldType.PhysicalDescriptionWeightRange -> "PHYSICAL_DESCRIPTION_WEIGHT_RANGE"
        AAMVARecordFieldType.DocumentDiscriminator -> "DOCUMENT_DISCRIMINATOR"
        AAMVARecordFieldType.CountryTerritoryOfIssuance -> "COUNTRY_TERRITORY_OF_ISSUANCE"
        AAMVARecordFieldType.FederalCommercialVehicleCodes -> "FEDERAL_COMMERCIAL_VEHICLE_CODES"
        AAMVARecordFieldType.PlaceOfBirth -> "PLACE_OF_BIRTH"
        AAMVARecordFieldType.AuditInformation -> "AUDIT_INFORMATION"
        AAMVARecordFieldType.InventoryControlNumber -> "INVENTORY_CONTROL_NUMBER"
        AAMVARecordFieldType.RaceEthnicity -> "RACE_ETHNICITY"
        AAMVARecordFieldType.StandardVehicleClassification -> "STANDARD_VEHICLE_CLASSIFICATION"
        AAMVARecordFieldType.StandardEndorsementCode -> "STANDARD_ENDORSEMENT_CODE"
        AAMVARecordFieldType.StandardRestrictionCode -> "STANDARD_RESTRICTION_CODE"
        AAMVARecordFieldType.JurisdictionSpecificVehicleClassificationDescription -> "JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION"
        AAMVARecordFieldType.JurisdictionSpecific -> "JURISDICTION_SPECIFIC"
        AAMVARecordFieldType.JurisdictionSpecificRestrictionCodeDescription -> "JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION"
        AAMVARecordFieldType.ComplianceType -> "COMPLIANCE_TYPE"
        AAMVARecordFieldType.CardRevisionDate -> "CARD_REVISION_DATE"
        AAMVARecordFieldType.HazMatEndorsementExpiryDate -> "HAZ_MAT_ENDORSEMENT_EXPIRY_DATE"
        AAMVARecordFieldType.LimitedDurationDocumentIndicator -> "LIMITED_DURATION_DOCUMENT_INDICATOR"
        AAMVARecordFieldType.FamilyNameTruncation -> "FAMILY_NAME_TRUNCATION"
        AAMVARecordFieldType.FirstNamesTruncation -> "FIRST_NAMES_TRUNCATION"
        AAMVARecordFieldType.MiddleNamesTruncation -> "MIDDLE_NAMES_TRUNCATION"
        AAMVARecordFieldType.Under18Until -> "UNDER_18_UNTIL"
        AAMVARecordFieldType.Under19Until -> "UNDER_19_UNTIL"
        AAMVARecordFieldType.Under21Until -> "UNDER_21_UNTIL"
        AAMVARecordFieldType.OrganDonorIndicator -> "ORGAN_DONOR_INDICATOR"
        AAMVARecordFieldType.VeteranIndicator -> "VETERAN_INDICATOR"
        AAMVARecordFieldType.PermitClassificationCode -> "PERMIT_CLASSIFICATION_CODE"
        AAMVARecordFieldType.PermitExpirationDate -> "PERMIT_EXPIRATION_DATE"
        AAMVARecordFieldType.PermitIdentifier -> "PERMIT_IDENTIFIER"
        AAMVARecordFieldType.PermitIssueDate -> "PERMIT_ISSUE_DATE"
        AAMVARecordFieldType.PermitRestrictionCode -> "PERMIT_RESTRICTION_CODE"
        AAMVARecordFieldType.PermitEndorsementCode -> "PERMIT_ENDORSEMENT_CODE"
        AAMVARecordFieldType.CourtRestrictionCod -> "COURT_RESTRICTION_CODE"
        else -> "UNKNOWN"
    }
}
