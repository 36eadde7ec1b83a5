/*
 * Runs OCR for a plugin call: the options are parsed, SBNWOCRHelper does the recognition with the
 * chosen output format, and the result is shaped into the reply by the converter for that format.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJsonResult
import io.gallero.sdk.sdk_native_wrapper.converters.toPdfFileResult
import io.gallero.sdk.sdk_native_wrapper.converters.toPlainTextResult
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkLanguagesSet
import io.gallero.sdk.sdk_native_wrapper.converters.toUris
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWOCRHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWOCRHelper.OCROutputFormat

internal object SBNWOCROperations {

    /**
     * Options: `imageFileUris`, `languages` (language tags) and optional `outputFormat` (an
     * [OCROutputFormat] name, PLAIN_TEXT when absent).
     */
    fun performOCR(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        // Matching is exact and case-sensitive on the enum name, so "plain_text" throws
        // SBSDKOptionNotHandled instead of falling back.
        val outputFormat = json.getString("outputFormat")?.let { name ->
            OCROutputFormat.values().firstOrNull { it.name == name } ?: throw SBNWCommonExceptions.SBSDKOptionNotHandled(name)
        } ?: OCROutputFormat.PLAIN_TEXT
        val result = SBNWOCRHelper.performOCR(
            json.getStringsOrThrow("imageFileUris").toUris(),
            json.getStringsOrThrow("languages").toSdkLanguagesSet(),
            outputFormat
        )
        // The when has no else branch, so it must name every OCROutputFormat constant, and a new
        // constant needs a case here. PDF_FILE and FULL_OCR_RESULT share the PDF converter, and
        // the Boolean tells it whether the full result was asked for.
        return when (outputFormat) {
            OCROutputFormat.PLAIN_TEXT -> result.toPlainTextResult()
            OCROutputFormat.RESULT_JSON -> result.toJsonResult()
            OCROutputFormat.PDF_FILE, OCROutputFormat.FULL_OCR_RESULT -> result.toPdfFileResult(
                SBNWOperations.wrapper.application,
                outputFormat == OCROutputFormat.FULL_OCR_RESULT
            )
        }
    }
}
