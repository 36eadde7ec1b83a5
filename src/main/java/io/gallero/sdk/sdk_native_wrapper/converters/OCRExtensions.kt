/*
 * Converts OCR results into maps in three shapes: plain recognized text, a page structure of
 * words, lines and paragraphs with their boxes and confidences, or a PDF file plus optional page
 * data. The PDF path moves the SDK's sandwiched PDF into a new random file in plugin storage and
 * reports its URI. With fullOcrResult set, the PDF path reuses toJsonResult and copies its inner
 * page data into the same map.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.content.Context
import android.net.Uri

import io.gallero.genericdocument.entity.OcrResult
import io.gallero.sdk.ocr.process.OcrResult as SdkOcrResult
import io.gallero.sdk.ocr.process.OcrResult.OCRPage
import io.gallero.sdk.ocr.process.OcrResultBlock
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

import java.io.File

internal fun OcrResult.toJson(): SBMap = mapOf(
    OcrKeys.text to text
)

internal fun SdkOcrResult.toPlainTextResult(): SBMap = mapOf(
    OcrKeys.Type.plainText to getRecognizedText()
)

internal fun SdkOcrResult.toJsonResult(): SBMap = mapOf(
    OcrKeys.Type.jsonData to mapOf(
        OcrKeys.pages to ocrPages.map { it.toJson() }
    )
)

internal fun SdkOcrResult.toPdfFileResult(context: Context,
                                          fullOcrResult: Boolean): SBMap {
    // A result without a sandwiched PDF cannot be turned into this shape, so it fails at once
    // instead of returning a map with no file.
    val ocrResultPdfFile = sandwichedPdfDocumentFile
        ?: throw SBNWCommonExceptions.SBSDKFunctionError("No PDF document file found for this OCR result")

    val resultPdfFile = SBNWStorageUtils.generateRandomPluginStorageFile("pdf", context)
    val resultPdfUri = Uri.fromFile(resultPdfFile)
    val destinationPath = resultPdfUri.path
        ?: throw SBNWCommonExceptions.SBSDKUriParsingError()
    // renameTo moves the file instead of copying it, so the original sandwiched file path is no
    // longer valid afterward; a false return throws with the target path.
    val renameSuccessful = ocrResultPdfFile.renameTo(File(destinationPath))
    if (!renameSuccessful) {
        throw SBNWCommonExceptions.SBSDKFunctionError("Unable to write to destination path: $destinationPath")
    }
    val mutableResult = mutableMapOf<String, Any>(
        OcrKeys.pdfOutputUri to resultPdfUri.toString()
    )
    if (fullOcrResult) {
        (toJsonResult()[OcrKeys.Type.jsonData] as? Map<*, *>)?.let {
            mutableResult[OcrKeys.Type.jsonData] = it
        }
    }
    return mutableResult
}

internal fun OCRPage.toJson(): SBMap = mapOf(
    OcrKeys.text to text,
    OcrKeys.Page.words to words.map { it.toJson() },
    OcrKeys.Page.lines to lines.map { it.toJson() },
    OcrKeys.Page.paragraphs to paragraphs.map { it.toJson() }
)

/**
 * Words, lines and paragraphs all share this block shape: bounding box, text and confidence.
 */
internal fun OcrResultBlock.toJson(): SBMap = mapOf(
    OcrKeys.boundingBox to boundingBox.toJson(),
    OcrKeys.text to text,
    OcrKeys.confidence to confidenceValue
)
