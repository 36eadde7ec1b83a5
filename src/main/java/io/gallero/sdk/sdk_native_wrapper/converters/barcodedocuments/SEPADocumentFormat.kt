/*
 * Turns a scanned SEPA document into plain maps and lists keyed by SEPAKeys. The document becomes
 * a single entry holding a list, and each field in that list becomes a map of its type, as an
 * upper-case string, and its value, passed through unchanged.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.SEPA.SEPADocument
import io.gallero.barcodescanner.model.SEPA.SEPADocumentField
import io.gallero.barcodescanner.model.SEPA.SEPADocumentFieldType

internal fun SEPADocument.toJson(): Map<String, Any> {
    return mapOf(
        SEPAKeys.fields to this.fields.map {
            it.toJson()
        }
    )
}

internal fun SEPADocumentField.toJson(): Map<String, Any> {
    return mapOf(
        SEPAKeys.type to this.type.toJson(),
        SEPAKeys.value to this.value
    )
}

/**
 * Listed types map to upper-snake-case strings, so ReceiverBIC gives "RECEIVER_BIC". Any type not
 * listed falls to else and gives "UNKNOWN" instead of failing.
 */
internal fun SEPADocumentFieldType.toJson(): String {
    return when (this) {
        SEPADocumentFieldType.ServiceTag -> "SERVICE_TAG"
        SEPADocumentFieldType.Version -> "VERSION"
        SEPADocumentFieldType.CharacterSet -> "CHARACTER_SET"
        SEPADocumentFieldType.Identification -> "IDENTIFICATION"
        SEPADocumentFieldType.ReceiverIBAN -> "RECEIVER_IBAN"
        SEPADocumentFieldType.ReceiverBIC -> "RECEIVER_BIC"
        SEPADocumentFieldType.ReceiverName -> "RECEIVER_NAME"
        SEPADocumentFieldType.Amount -> "AMOUNT"
        SEPADocumentFieldType.Purpose -> "PURPOSE"
        SEPADocumentFieldType.Remittance -> "REMITTANCE"
        SEPADocumentFieldType.Information -> "INFORMATION"
        else -> "UNKNOWN"
    }
}
