/*
 * Holds two read-only lookup tables that turn normalized names into display metadata. fieldProps
 * takes a field key made of the document type, a dot and the field name, and gives its label and a
 * DisplayState. docProps is built from pairs of a label and a dotted type path, covering whole
 * documents and their nested parts. MRZ.NormalizedFieldNames produces exactly the MRZ keys here,
 * so MRZ.NormalizedFieldNames.BIRTH_DATE, "MRZ.BirthDate", selects the label "Birth date" with
 * Hidden. A name missing from a table gives null from Map.get, so callers must handle unknown
 * fields and types.
 */
package io.gallero.genericdocument.entity

import io.gallero.sdk.sdkcoregenericdocument.PairFactory

/**
 * As a Kotlin object, both maps are built once when the object is first used, and every caller
 * shares the same instances after that. mapOf keeps its pairs in the order they are listed when
 * iterated. Where two pairs share a key, the later one wins without any error, so adding an entry
 * with an existing key silently replaces the earlier entry instead of adding a second one.
 */
object ModelConstants {

        /**
         * Keys are grouped by document type: the ID card front, MRZ, the ID card back, the
         * passport and both sides of the driver license. All 13 MRZ entries are Hidden.
         * DeIdCardFront.MaidenName is the only entry with VisibleIfNotEmpty, while
         * DePassport.MaidenName is AlwaysVisible, so the same field name can show differently per
         * document. The back of the driver license uses deeper keys such as
         * DeDriverLicenseBack.Category.ValidFrom, with the singular segment Category. docProps
         * names its sub-documents with Categories, so a lookup must use each table's exact
         * spelling.
         */
        val fieldProps: Map<String, FieldProperties> = mapOf(
            "DeIdCardFront.BirthDate" to FieldProperties("Birth date", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.Birthplace" to FieldProperties("Birthplace", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.ExpiryDate" to FieldProperties("Expiry date", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.GivenNames" to FieldProperties("Given names", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.ID" to FieldProperties("Document ID", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.MaidenName" to FieldProperties("Maiden name", FieldProperties.DisplayState.VisibleIfNotEmpty),
            "DeIdCardFront.Nationality" to FieldProperties("Nationality", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.PIN" to FieldProperties("PIN", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.Photo" to FieldProperties("Photo image", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.Signature" to FieldProperties("Signature image", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardFront.Surname" to FieldProperties("Surname", FieldProperties.DisplayState.AlwaysVisible),
            "MRZ.BirthDate" to FieldProperties("Birth date", FieldProperties.DisplayState.Hidden),
            "MRZ.CheckDigit" to FieldProperties("Check digit", FieldProperties.DisplayState.Hidden),
            "MRZ.DocumentNumber" to FieldProperties("Document number", FieldProperties.DisplayState.Hidden),
            "MRZ.ExpiryDate" to FieldProperties("Expiry date", FieldProperties.DisplayState.Hidden),
            "MRZ.Gender" to FieldProperties("Gender", FieldProperties.DisplayState.Hidden),
            "MRZ.GivenNames" to FieldProperties("Given names", FieldProperties.DisplayState.Hidden),
            "MRZ.IssuingAuthority" to FieldProperties("Issuing authority", FieldProperties.DisplayState.Hidden),
            "MRZ.Nationality" to FieldProperties("Nationality", FieldProperties.DisplayState.Hidden),
            "MRZ.Optional1" to FieldProperties("Optional field 1", FieldProperties.DisplayState.Hidden),
            "MRZ.Optional2" to FieldProperties("Optional field 2", FieldProperties.DisplayState.Hidden),
            "MRZ.Surname" to FieldProperties("Surname", FieldProperties.DisplayState.Hidden),
            "MRZ.TravelDocType" to FieldProperties("Travel document type", FieldProperties.DisplayState.Hidden),
            "MRZ.TravelDocTypeVariant" to FieldProperties("Travel document type variant", FieldProperties.DisplayState.Hidden),
            "DeIdCardBack.Address" to FieldProperties("Address", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardBack.EyeColor" to FieldProperties("Eye color", FieldProperties.DisplayState.Hidden),
            "DeIdCardBack.Height" to FieldProperties("Height", FieldProperties.DisplayState.Hidden),
            "DeIdCardBack.IssueDate" to FieldProperties("Issue date", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardBack.IssuingAuthority" to FieldProperties("Issuing authority", FieldProperties.DisplayState.AlwaysVisible),
            "DeIdCardBack.Pseudonym" to FieldProperties("Pseudonym", FieldProperties.DisplayState.Hidden),
            "DeIdCardBack.RawMRZ" to FieldProperties("Raw MRZ text value", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.BirthDate" to FieldProperties("Birth date", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.Birthplace" to FieldProperties("Birthplace", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.CountryCode" to FieldProperties("Country code", FieldProperties.DisplayState.Hidden),
            "DePassport.ExpiryDate" to FieldProperties("Expiry date", FieldProperties.DisplayState.Hidden),
            "DePassport.Gender" to FieldProperties("Gender", FieldProperties.DisplayState.Hidden),
            "DePassport.GivenNames" to FieldProperties("Given names", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.ID" to FieldProperties("Document ID", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.IssueDate" to FieldProperties("Issue date", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.IssuingAuthority" to FieldProperties("Issuing authority", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.MaidenName" to FieldProperties("Maiden name", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.Nationality" to FieldProperties("Nationality", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.PassportType" to FieldProperties("Passport type", FieldProperties.DisplayState.Hidden),
            "DePassport.Photo" to FieldProperties("Photo image", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.RawMRZ" to FieldProperties("Raw MRZ text value", FieldProperties.DisplayState.AlwaysVisible),
            "DePassport.Signature" to FieldProperties("Signature image", FieldProperties.DisplayState.Hidden),
            "DePassport.Surname" to FieldProperties("Surname", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.BirthDate" to FieldProperties("Birth date", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.Birthplace" to FieldProperties("Birthplace", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.ExpiryDate" to FieldProperties("Expiry date", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.GivenNames" to FieldProperties("Given names", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.ID" to FieldProperties("Document ID", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.IssueDate" to FieldProperties("Issue date", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.IssuingAuthority" to FieldProperties("Issuing authority", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.LicenseCategories" to FieldProperties("Driver's license categories", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.Photo" to FieldProperties("Photo image", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.Signature" to FieldProperties("Signature image", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseFront.Surname" to FieldProperties("Surname", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseBack.Restrictions" to FieldProperties("Driver's license restrictions", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseBack.Category.Restrictions" to FieldProperties("Restrictions", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseBack.Category.ValidFrom" to FieldProperties("Valid from", FieldProperties.DisplayState.AlwaysVisible),
            "DeDriverLicenseBack.Category.ValidUntil" to FieldProperties("Valid until", FieldProperties.DisplayState.AlwaysVisible)
        )

        /**
         * Each PairFactory.create call takes a human-readable label first and a dotted type path
         * second. It must yield a Pair<String, DocumentProperties> for mapOf to produce this type.
         * The paths form a tree by dot segments: DeDriverLicenseBack.Categories sits under
         * DeDriverLicenseBack, and the 17 license categories, such as
         * DeDriverLicenseBack.Categories.C1E, sit under that. The MRZ entry's path matches
         * MRZ.DOCUMENT_NORMALIZED_TYPE, and the other document-type paths match the prefixes used
         * by the fieldProps keys.
         */
        val docProps: Map<String, DocumentProperties> = mapOf(
            PairFactory.create("German ID Card, Front Side", "DeIdCardFront"),
            PairFactory.create("MRZ Fields", "MRZ"),
            PairFactory.create("German ID Card, Back Side", "DeIdCardBack"),
            PairFactory.create("German Travel Passport", "DePassport"),
            PairFactory.create("German Driver License, Front Side", "DeDriverLicenseFront"),
            PairFactory.create("German Driver License, Back Side", "DeDriverLicenseBack"),
            PairFactory.create("Categories", "DeDriverLicenseBack.Categories"),
            PairFactory.create("A", "DeDriverLicenseBack.Categories.A"),
            PairFactory.create("A1", "DeDriverLicenseBack.Categories.A1"),
            PairFactory.create("A2", "DeDriverLicenseBack.Categories.A2"),
            PairFactory.create("B", "DeDriverLicenseBack.Categories.B"),
            PairFactory.create("B1", "DeDriverLicenseBack.Categories.B1"),
            PairFactory.create("BE", "DeDriverLicenseBack.Categories.BE"),
            PairFactory.create("C", "DeDriverLicenseBack.Categories.C"),
            PairFactory.create("C1", "DeDriverLicenseBack.Categories.C1"),
            PairFactory.create("C1E", "DeDriverLicenseBack.Categories.C1E"),
            PairFactory.create("CE", "DeDriverLicenseBack.Categories.CE"),
            PairFactory.create("D", "DeDriverLicenseBack.Categories.D"),
            PairFactory.create("D1", "DeDriverLicenseBack.Categories.D1"),
            PairFactory.create("D1E", "DeDriverLicenseBack.Categories.D1E"),
            PairFactory.create("DE", "DeDriverLicenseBack.Categories.DE"),
            PairFactory.create("L", "DeDriverLicenseBack.Categories.L"),
            PairFactory.create("M", "DeDriverLicenseBack.Categories.M"),
            PairFactory.create("T", "DeDriverLicenseBack.Categories.T")
        )
    }
