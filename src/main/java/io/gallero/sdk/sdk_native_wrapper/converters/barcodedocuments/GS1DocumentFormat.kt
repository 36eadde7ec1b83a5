/*
 * Converts a parsed GS1 document into a map whose fields list holds one map per element, keyed by
 * Gs1Keys, with the validation status turned into a string.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.gs1.Gs1Document
import io.gallero.barcodescanner.model.gs1.Gs1DocumentField
import io.gallero.barcodescanner.model.gs1.Gs1SystemElementValidationStatus

fun Gs1Document.toJson(): Map<String, Any?> {
    return mapOf(Gs1Keys.fields to fields.map { it.toJson() })
}

fun Gs1DocumentField.toJson(): Map<String, Any?> {
    return mapOf(
        Gs1Keys.rawValue to rawValue,
        Gs1Keys.applicationIdentifier to applicationIdentifier,
        Gs1Keys.dataTitle to dataTitle,
        Gs1Keys.fieldDescription to description,
        Gs1Keys.standard to standard,
        Gs1Keys.validationStatus to validationStatus.toJson()
    )
}


/**
 * Only Valid and FormatInvalid get their own strings: FormatInvalid is reported as INVALID, and
 * any other status becomes UNKNOWN.
 */
fun Gs1SystemElementValidationStatus.toJson(): String {
    return when (this) {
        Gs1SystemElementValidationStatus.Valid -> "VALID"
        Gs1SystemElementValidationStatus.FormatInvalid -> "INVALID"
        else -> "UNKNOWN"
    }
}
