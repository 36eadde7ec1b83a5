/*
 * Flattens a scanned ID card PDF417 document into plain maps and lists for the native wrapper. The
 * document becomes a "fields" list, each field a type/value map, and each field type becomes an
 * upper-snake-case name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417Document
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417DocumentField
import io.gallero.barcodescanner.model.IDCardPDF417.IDCardPDF417DocumentFieldType

fun IDCardPDF417Document.toJson(): Map<String, Any?> {
    return mutableMapOf<String, Any?>().also {
        // Field order is kept, and an empty field list still gives a "fields" key holding an empty
        // list.
        it[IDPDF417Keys.fields] = fields.map(IDCardPDF417DocumentField::toJson)
    }
}

fun IDCardPDF417DocumentField.toJson(): Map<String, Any?> {
    return mutableMapOf<String, Any?>().also {
        // A field with type FirstName and value "123" becomes {"type": "FIRST_NAME", "value":
        // "123"}; a null type gives "UNKNOWN".
        it[IDPDF417Keys.type] = (type?.toJson() ?: "UNKNOWN")
        it[IDPDF417Keys.value] = value
    }
}

/**
 * Any constant not named below also maps to "UNKNOWN", so every field gets a type string.
 */
fun IDCardPDF417DocumentFieldType.toJson(): String {
    return when (this) {
        IDCardPDF417DocumentFieldType.FirstName -> "FIRST_NAME"
        IDCardPDF417DocumentFieldType.LastName -> "LAST_NAME"
        IDCardPDF417DocumentFieldType.DocumentCode -> "DOCUMENT_CODE"
        IDCardPDF417DocumentFieldType.BirthDate -> "BIRTH_DATE"
        IDCardPDF417DocumentFieldType.DateIssued -> "DATE_ISSUED"
        IDCardPDF417DocumentFieldType.DateExpired -> "DATE_EXPIRED"
        IDCardPDF417DocumentFieldType.Optional1 -> "OPTIONAL_1"
        else -> "UNKNOWN"
    }
}
