/*
 * Turns a scanned vCard document into plain maps and lists keyed by VCardKeys. The document map
 * holds one list with a map per field, in the document's field order. Each field map carries the
 * type as an upper-case string, the type modifiers and values passed through as they are, and the
 * raw text.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.VCard.VCardDocumentField
import io.gallero.barcodescanner.model.VCard.VCardDocumentFieldType

/**
 * An empty field list yields an empty list under the fields key.
 */
internal fun VCardDocument.toJson(): Map<String, Any> {
    return mapOf(
        VCardKeys.fields to this.fields.map {
            it.toJson()
        }
    )
}

/**
 * rawText may be null, and a null is stored as an empty string because a Map<String, Any> value
 * cannot be null. As a result, callers cannot tell a missing raw text from an empty one.
 */
internal fun VCardDocumentField.toJson(): Map<String, Any> {
    return mapOf(
        VCardKeys.type to this.type.toJson(),
        VCardKeys.typeModifiers to this.typeModifiers,
        VCardKeys.rawText to (this.rawText ?: ""),
        VCardKeys.values to this.values
    )
}

/**
 * Each listed type maps to its name in upper snake case, so TelephoneNumber gives
 * "TELEPHONE_NUMBER" and CalendarURIForRequests gives "CALENDAR_URI_FOR_REQUESTS". Any other type
 * gives "UNKNOWN".
 */
internal fun VCardDocumentFieldType.toJson(): String {
    return when (this) {
        VCardDocumentFieldType.Version -> "VERSION"
        VCardDocumentFieldType.Source -> "SOURCE"
        VCardDocumentFieldType.Kind -> "KIND"
        VCardDocumentFieldType.XML -> "XML"
        VCardDocumentFieldType.Name -> "NAME"
        VCardDocumentFieldType.FirstName -> "FIRST_NAME"
        VCardDocumentFieldType.Nickname -> "NICKNAME"
        VCardDocumentFieldType.Birthday -> "BIRTHDAY"
        VCardDocumentFieldType.Anniversary -> "ANNIVERSARY"
        VCardDocumentFieldType.Gender -> "GENDER"
        VCardDocumentFieldType.DeliveryAddress -> "DELIVERY_ADDRESS"
        VCardDocumentFieldType.Photo -> "PHOTO"
        VCardDocumentFieldType.TelephoneNumber -> "TELEPHONE_NUMBER"
        VCardDocumentFieldType.Email -> "EMAIL"
        VCardDocumentFieldType.IMPP -> "IMPP"
        VCardDocumentFieldType.Languages -> "LANGUAGES"
        VCardDocumentFieldType.TimeZone -> "TIME_ZONE"
        VCardDocumentFieldType.GeoLocation -> "GEO_LOCATION"
        VCardDocumentFieldType.Title -> "TITLE"
        VCardDocumentFieldType.Role -> "ROLE"
        VCardDocumentFieldType.Logo -> "LOGO"
        VCardDocumentFieldType.Organisation -> "ORGANISATION"
        VCardDocumentFieldType.Member -> "MEMBER"
        VCardDocumentFieldType.Related -> "RELATED"
        VCardDocumentFieldType.Categories -> "CATEGORIES"
        VCardDocumentFieldType.Note -> "NOTE"
        VCardDocumentFieldType.ProductId -> "PRODUCT_ID"
        VCardDocumentFieldType.Revision -> "REVISION"
        VCardDocumentFieldType.Sound -> "SOUND"
        VCardDocumentFieldType.UID -> "UID"
        VCardDocumentFieldType.ClientPIDMap -> "CLIENT_PID_MAP"
        VCardDocumentFieldType.URL -> "URL"
        VCardDocumentFieldType.PublicKey -> "PUBLIC_KEY"
        VCardDocumentFieldType.BusyTimeURL -> "BUSY_TIME_URL"
        VCardDocumentFieldType.CalendarURIForRequests -> "CALENDAR_URI_FOR_REQUESTS"
        VCardDocumentFieldType.CalendarURI -> "CALENDAR_URI"
        VCardDocumentFieldType.Custom -> "CUSTOM"
        VCardDocumentFieldType.BeginTag -> "BEGIN_TAG"
        VCardDocumentFieldType.EndTag -> "END_TAG"
        else -> "UNKNOWN"
    }
}
