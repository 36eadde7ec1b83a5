/*
 * Groups key strings into nested objects: top-level entries, field-group names, general document
 * fields, MRZ fields and driver-license category codes. The outer object is private, so these
 * constants are visible only inside this file.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

private object GdrKeys {
    const val fields = "fields"
    const val documentType = "documentType"

    // Common fields between the docs
    private object CommonKeys {
        const val surname = "surname"
        const val givenNames = "givenNames"
        const val expiryDate = "expiryDate"
        const val birthDate = "birthDate"
        const val nationality = "nationality"
        const val gender = "gender"
        const val issuingAuthority = "issuingAuthority"
    }

    /**
     * The property names differ from their strings: dePassport is "mrz" and driverLicense is
     * "categories", so search by the string when tracing a key.
     */
    object FieldsGroup {
        const val dePassport = "mrz"
        const val driverLicense = "categories"
    }

    /**
     * Seven of these fields alias CommonKeys, and the rest are document-specific strings that
     * equal their property names.
     */
    object Documents {
        const val surname = CommonKeys.surname
        const val givenNames = CommonKeys.givenNames
        const val expiryDate = CommonKeys.expiryDate
        const val birthDate = CommonKeys.birthDate
        const val nationality = CommonKeys.nationality
        const val gender = CommonKeys.gender
        const val issuingAuthority = CommonKeys.issuingAuthority
        const val id = "id"
        const val validFrom = "validFrom"
        const val validUntil = "validUntil"
        const val photoImageUri = "photoImageUri"
        const val signatureImageUri = "signatureImageUri"
        const val eyeColor = "eyeColor"
        const val pin = "pin"
        const val address = "address"
        const val height = "height"
        const val maidenName = "maidenName"
        const val pseudonym = "pseudonym"
        const val issueDate = "issueDate"
        const val birthplace = "birthplace"
        const val passportType = "passportType"
        const val restrictions = "restrictions"
        const val licenseCategories = "licenseCategories"
        const val countryCode = "countryCode"
        const val rawMrz = "rawMrz"
    }


    /**
     * Reuses seven of the common keys and adds its own document type, variant, number and two
     * optional fields.
     */
    object MRZ {

        const val travelDocTypeVariant = "travelDocTypeVariant"
        const val travelDocType = "travelDocType"
        const val documentNumber = "documentNumber"
        const val surname = CommonKeys.surname
        const val givenNames = CommonKeys.givenNames
        const val gender = CommonKeys.gender
        const val nationality = CommonKeys.nationality
        const val issuingAuthority = CommonKeys.issuingAuthority
        const val expiryDate = CommonKeys.expiryDate
        const val birthDate = CommonKeys.birthDate
        const val optional1 = "optional1"
        const val optional2 = "optional2"

    }

    /**
     * Each constant's value is exactly its own lowercase name.
     */
    object DriverLicense {
        const val a1 = "a1"
        const val a2 = "a2"
        const val a = "a"
        const val b1 = "b1"
        const val b = "b"
        const val be = "be"
        const val c1 = "c1"
        const val c1e = "c1e"
        const val c = "c"
        const val ce = "ce"
        const val d1 = "d1"
        const val d1e = "d1e"
        const val d = "d"
        const val de = "de"
        const val l = "l"
        const val m = "m"
        const val t = "t"
    }

}
