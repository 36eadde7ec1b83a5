/*
 * Builds plain string-keyed maps from recognized generic documents for JSON output. Callers first
 * turn result wrappers into documents with extractDocuments. They then fill a shared mutable
 * destination map through the put helpers, which read fields by type name, OCR text wrappers,
 * driver license categories or images. Each text value becomes a nested map of text and
 * confidence, and images are written to files and stored as URI strings. Every helper writes into
 * the caller's map and skips absent input rather than storing null.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.genericdocument.entity.DeDriverLicenseBack
import io.gallero.genericdocument.entity.DeDriverLicenseFront
import io.gallero.genericdocument.entity.DeIdCardBack
import io.gallero.genericdocument.entity.DeIdCardFront
import io.gallero.genericdocument.entity.DePassport
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.OcrResult
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import io.gallero.sdk.ui.result.ResultWrapper

internal object GdrUtils {

    /**
     * Looks up each wrapper's result in the repository for its class. Results that are null or not
     * a GenericDocument are dropped, so the output may be shorter than the input but keeps its
     * order.
     */
    fun extractDocuments(wrappers: List<ResultWrapper<GenericDocument>>): List<GenericDocument> =
        wrappers.mapNotNull { resultWrapper ->
            SBNWOperations.internalSdk.resultRepositoryForClass(resultWrapper.clazz)
                .getResultAndErase(resultWrapper.resultId) as? GenericDocument
        }

    fun putGdrFieldsFromDocuments(
        documents: List<GenericDocument>,
        dest: MutableMap<String, Any?>,
        fields: Map<String, String>,
    ) {
        fields.forEach { (jsonKey, documentKey) ->
            putGdrFieldFromDocuments(documents, dest, jsonKey, documentKey)
        }
    }

    fun putGdrFieldFromDocuments(
        documents: List<GenericDocument>,
        dest: MutableMap<String, Any?>,
        jsonKey: String,
        documentKey: String,
    ) {
        // Every document is checked, so when several carry the same field the last one in the list
        // wins. For example, if a front and a back both hold Surname and the back comes second,
        // the back's value is kept. Documents without the field leave dest unchanged.
        documents.forEach { doc ->
            doc.fieldByTypeName(documentKey)?.value?.also { ocrResult ->
                dest[jsonKey] = ocrResult.getResultMapFromOcrResult()
            }
        }
    }

    fun putImageInGdrJsonMapFromDocuments(
        documents: List<GenericDocument>,
        dest: MutableMap<String, Any?>,
        jsonKey: String,
        documentKey: String,
        quality: Int,
    ) {
        // Any exception while finding or storing the image is printed and swallowed, leaving
        // jsonKey absent from dest.
        try {
            getImageFromGdrDocuments(documents, documentKey)?.let {
                // A null file from storage means no entry is written; otherwise the value is a
                // file URI string.
                SBNWStorageUtils.storeImageAsFile(it, quality)?.let { file -> dest[jsonKey] = Uri.fromFile(file).toString() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike text fields, the first document whose field has a non-null image is used.
     */
    private fun getImageFromGdrDocuments(
        documents: List<GenericDocument>,
        fieldKey: String
    ) = documents.firstNotNullOfOrNull { document ->
        document.fieldByTypeName(fieldKey)?.image
    }

    fun putGdrFieldsFromTextFieldWrapper(
        dest: MutableMap<String, Any?>,
        fields: Map<String, TextFieldWrapper?>,
    ) {
        fields.forEach { (jsonKey, textFieldWrapper) ->
            putGdrFieldFromTextFieldWrapper(dest, jsonKey, textFieldWrapper)
        }
    }

    private fun putGdrFieldFromTextFieldWrapper(
        dest: MutableMap<String, Any?>,
        jsonKey: String,
        textFieldWrapper: TextFieldWrapper?,
    ) {
        // A null wrapper omits the key instead of storing null.
        if (textFieldWrapper == null) return
        dest[jsonKey] = textFieldWrapper.value.getResultMapFromOcrResult()
    }

    fun putGdrFieldsFromDriverLicenseCategory(
        dest: MutableMap<String, Any?>,
        fields: Map<String, DeDriverLicenseBack.Category?>,
    ) {
        fields.forEach { (jsonKey, category) ->
            putGdrFieldFromDriverLicenseCategory(dest, jsonKey, category)
        }
    }

    private fun putGdrFieldFromDriverLicenseCategory(
        dest: MutableMap<String, Any?>,
        jsonKey: String,
        category: DeDriverLicenseBack.Category?,
    ) {
        if (category == null) return
        // The nested map is stored even when all three sub-fields are null, in which case it is
        // empty.
        val categoryMap = mutableMapOf<String, Any?>()
        putGdrFieldFromTextFieldWrapper(categoryMap, "restrictions", category.restrictions)
        putGdrFieldFromTextFieldWrapper(categoryMap, "validFrom", category.validFrom)
        putGdrFieldFromTextFieldWrapper(categoryMap, "validUntil", category.validUntil)
        dest[jsonKey] = categoryMap
    }

    /**
     * Front and back sides map to the same name, and any other wrapper type yields an empty
     * string.
     */
    fun getDocumentType(wrap: GenericDocumentWrapper): String = when (wrap) {
        is DePassport -> "DePassport"
        is DeDriverLicenseBack, is DeDriverLicenseFront -> "DeDriverLicense"
        is DeIdCardBack, is DeIdCardFront -> "DeIdCard"
        else -> ""
    }

    private fun OcrResult.getResultMapFromOcrResult(): Map<String, Any?> =
        mapOf(
            "text" to this.text,
            "confidence" to this.confidence,
        )
}
