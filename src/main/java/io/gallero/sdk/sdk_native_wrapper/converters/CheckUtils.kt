/*
 * Builds the map for one check result. Each field is keyed by its converted type name, and the top
 * level adds the document type name, the status and an optional image path.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues

internal object CheckUtils {

    fun checkResultToJson(
            check: CheckRecognizerResult,
            imageUri: String?
    ): Map<String, Any> {
        val error = SBNWCommonExceptions.SBSDKFunctionError("Cannot extract Check Recognizer Result")
        // A result with no check document throws instead of returning partial output.
        val genericDocument = check.check ?: throw error

        val fieldResults = mutableMapOf<String, Any>().apply {
            // Fields are keyed by type, so two fields with the same converted type keep only the
            // one written last.
            genericDocument.fields.forEach { field ->
                // Fields without a value or a validation status are skipped
                this[field.type.toJson()] = mapOf(
                        CheckKeys.fieldValue to (field.value?.toJson() ?: return@forEach),
                        CheckKeys.fieldValidationStatus to (field.validationStatus?.toString() ?: return@forEach)
                )
            }
        }

        return mapOfNonNullValues(
                CheckKeys.outputImageFileUri to imageUri,
                CheckKeys.fields to fieldResults,
                CheckKeys.type to genericDocument.type.name,
                CheckKeys.status to if (check.status == CheckRecognizerStatus.SUCCESS) "SUCCESS" else "FAIL"
        )
    }
}
