/*
 * Runs OCR over a list of image URIs in the requested languages. It first checks that every
 * requested language is installed on the recognizer, and then picks a text-only or a PDF-producing
 * recognition call from the output format. Missing languages are reported as SBSDKInvalidJSON
 * before any recognition starts.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.net.Uri
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKInvalidJSON

object SBNWOCRHelper {

    /**
     * Within performOCR only PLAIN_TEXT is treated differently; every other value takes the PDF
     * path.
     */
    enum class OCROutputFormat {
        PLAIN_TEXT,
        RESULT_JSON,
        PDF_FILE,
        FULL_OCR_RESULT,
    }

    /**
     * RESULT_JSON, PDF_FILE and FULL_OCR_RESULT all make the same call here, with automatic page
     * size. The encryption flag comes from SBNWOperations at call time.
     */
    fun performOCR(imageFileUris: List<Uri>, languages: Set<Language>, outputFormat: OCROutputFormat = OCROutputFormat.PLAIN_TEXT): OcrResult {
        // Validation comes first, so a missing language fails before a recognizer is created or
        // any image is read.
        SBNWOCRHelper.validateLanguages(languages)
        val ocrRecognizer = SBNWOperations.internalSdk.createOcrRecognizer()

        return if (outputFormat == OCROutputFormat.PLAIN_TEXT) {
            ocrRecognizer.recognizeTextFromUris(imageFileUris, SBNWOperations.isEncryptionEnabled(), languages)
        } else {
            ocrRecognizer.recognizeTextWithPdfFromUris(imageFileUris, SBNWOperations.isEncryptionEnabled(), PDFPageSize.AUTO, languages)
        }
    }

    private fun validateLanguages(languages: Set<Language>) {
        val missingLanguages = getMissingLanguages(languages)

        if (missingLanguages.isNotEmpty()) {
            throw SBSDKInvalidJSON("Missing OCR language files for languages: $missingLanguages")
        }
    }

    /**
     * This takes the set difference of requested minus installed: requesting {de, en} with only en
     * installed gives {de}. The LinkedHashSet keeps the request order for the error message. A
     * separate recognizer is created just to read installedLanguages.
     */
    private fun getMissingLanguages(languages: Set<Language>): Set<Language> {
        val missingLanguages = LinkedHashSet<Language>()
        missingLanguages.addAll(languages)
        missingLanguages.removeAll(SBNWOperations.internalSdk.createOcrRecognizer().installedLanguages)
        return missingLanguages
    }
}
