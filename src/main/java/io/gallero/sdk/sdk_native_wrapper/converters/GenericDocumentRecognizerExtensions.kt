/*
 * Converts a list of generic document result wrappers into a map with a documentType string and a
 * fields map. It extracts the documents, copies flat text fields by type name and stores photo and
 * signature images as file URIs. It then wraps each document to add passport MRZ or driver license
 * category sections and to pick the document type.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.genericdocument.entity.DeDriverLicenseBack
import io.gallero.genericdocument.entity.DePassport
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

fun List<ResultWrapper<GenericDocument>>?.toJson(imageQuality: Int?): Map<String, Any?> {
  // A null list yields an empty map with neither documentType nor fields.
  if (this == null) return emptyMap()

  // A null imageQuality falls back to the storage utility's configured quality.
  val quality = imageQuality ?: SBNWStorageUtils.customStorageImageQuality
  val fieldsMap = mutableMapOf<String, Any?>()

  val documents = GdrUtils.extractDocuments(this)

  // Keys are JSON names and values are document field type names; a field found in several
  // documents takes the value from the last one.
  GdrUtils.putGdrFieldsFromDocuments(
    documents = documents,
    dest = fieldsMap,
    fields = mapOf(
      "surname" to "Surname",
      "givenNames" to "GivenNames",
      "nationality" to "Nationality",
      "birthDate" to "BirthDate",
      "rawMrz" to "RawMRZ",
      "expiryDate" to "ExpiryDate",
      "birthplace" to "Birthplace",
      "issueDate" to "IssueDate",
      "issuingAuthority" to "IssuingAuthority",
      "address" to "Address",
      "eyeColor" to "EyeColor",
      "height" to "Height",
      "pin" to "PIN",
      "pseudonym" to "Pseudonym",
      "countryCode" to "CountryCode",
      "gender" to "Gender",
      "maidenName" to "MaidenName",
      "passportType" to "PassportType",
      "id" to "ID",
      "licenseCategories" to "LicenseCategories",
      "restrictions" to "Restrictions",
      "validFrom" to "ValidFrom",
      "validUntil" to "ValidUntil",
    ),
  )

  // Photo and signature each come from the first document that has that image.
  GdrUtils.putImageInGdrJsonMapFromDocuments(
    documents = documents,
    dest = fieldsMap,
    jsonKey = "photoImageUri",
    documentKey = "Photo",
    quality = quality
  )

  GdrUtils.putImageInGdrJsonMapFromDocuments(
    documents = documents,
    dest = fieldsMap,
    jsonKey = "signatureImageUri",
    documentKey = "Signature",
    quality = quality
  )

  var documentType = ""

  // Each document is wrapped separately, so for a front and back pair both wrappers are checked.
  documents.forEach { document ->
    val wrap = GenericDocumentLibrary.wrapperFromGenericDocument(document)

    // Wrapper types other than these two add no nested section, and a second passport or license
    // back would overwrite the earlier mrz or categories map.
    when (wrap) {

      is DePassport -> {
        val mrzMap = mutableMapOf<String, Any?>()
        val mrz = wrap.mrz

        GdrUtils.putGdrFieldsFromTextFieldWrapper(
          dest = mrzMap,
          fields = mapOf(
            "birthDate" to mrz.birthDate,
            "documentNumber" to mrz.documentNumber,
            "expiryDate" to mrz.expiryDate,
            "gender" to mrz.gender,
            "givenNames" to mrz.givenNames,
            "issuingAuthority" to mrz.issuingAuthority,
            "nationality" to mrz.nationality,
            "optional1" to mrz.optional1,
            "optional2" to mrz.optional2,
            "surname" to mrz.surname,
            "travelDocType" to mrz.travelDocType,
            "travelDocTypeVariant" to mrz.travelDocTypeVariant,
          )
        )

        fieldsMap["mrz"] = mrzMap
      }

      is DeDriverLicenseBack -> {
        val categoriesMap = mutableMapOf<String, Any?>()
        val categories = wrap.categories

        GdrUtils.putGdrFieldsFromDriverLicenseCategory(
          dest = categoriesMap,
          fields = mapOf(
            "a" to categories.a,
            "a1" to categories.a1,
            "a2" to categories.a2,
            "b" to categories.b,
            "b1" to categories.b1,
            "be" to categories.be,
            "c" to categories.c,
            "c1" to categories.c1,
            "c1e" to categories.c1e,
            "ce" to categories.ce,
            "d" to categories.d,
            "d1" to categories.d1,
            "d1e" to categories.d1e,
            "de" to categories.de,
            "l" to categories.l,
            "m" to categories.m,
            "t" to categories.t,
          )
        )

        fieldsMap["categories"] = categoriesMap
      }
    }

    // Assigned on every pass, so the last document decides the type. If that document is
    // unrecognized, the result is an empty string even when an earlier document matched.
    documentType = GdrUtils.getDocumentType(wrap)
  }

  return mapOf(
    "documentType" to documentType,
    "fields" to fieldsMap,
  )
}
