/*
 * Plugin entry points for document detection. Two of them run SBNWDocumentHelper's detection on an
 * image file or on a page and turn a null helper result into SBSDKFunctionError. setDocumentImage
 * replaces a page's document image and sends the page back.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWDocumentHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap

internal object SBNWDocumentOperations {

    /**
     * Options: `imageFileUri`. A detector giving no result is a failure.
     */
    fun detectDocumentOnImage(options: Map<String, Any>): Map<String, Any> =
        SBNWDocumentHelper.detectDocument(SBNWJsonMap(options).getStringOrThrow("imageFileUri"))?.toJson()
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("Document detection failed")

    /**
     * Takes the page map itself rather than an options map, and nests the detected page under
     * page.
     */
    fun detectDocumentOnPage(jsonPage: Map<String, Any>): Map<String, Any> =
        mapOf("page" to (SBNWDocumentHelper.detectDocumentOnPage(jsonPage.toSdkPage())?.toJson()
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("Document detection failed")))

    /**
     * Options: `page` and the `imageFileUri` of its new document image.
     */
    fun setDocumentImage(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        val page = json.getRawMapOrThrow("page").toSdkPage()
        SBNWDocumentHelper.setDocumentImage(page, json.getStringOrThrow("imageFileUri"))
        // The reply is built from the same page object that was handed to the helper, so its JSON
        // reflects what setDocumentImage did to it.
        return mapOf("page" to page.toJson())
    }
}
