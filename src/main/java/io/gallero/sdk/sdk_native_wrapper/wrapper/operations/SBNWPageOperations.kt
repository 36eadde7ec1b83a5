/*
 * Page operations for the plugin host. Pages arrive as JSON maps and are turned into SDK pages
 * with toSdkPage. They then go to SBNWPageHelper, a page processor or the page file storage held
 * by SBNWStorageOperations. Created or changed pages go back through toJson.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.content.Context

import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkFilterType
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.converters.withHash
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWPageHelper

import java.io.File
import java.io.IOException

internal object SBNWPageOperations {

    fun createPage(imageUri: String, context: Context): Map<String, Any> =
        try {
            // An IOException from page creation is rethrown as SBSDKFunctionError carrying the URI
            // and the cause's message.
            mapOf("page" to SBNWPageHelper.createPageWithImage(imageUri, context).toJson())
        } catch (e: IOException) {
            throw SBNWCommonExceptions.SBSDKFunctionError("Cannot create a page from $imageUri: ${e.message}")
        }

    fun removePage(page: Map<String, Any>): Map<String, Any> {
        // Only the page id is taken from the map; the reply is an empty map.
        SBNWStorageOperations.pageFileStorage.remove(page.toSdkPage().pageId)
        return mapOf()
    }

    /**
     * times is passed through unchanged to the page processor, which decides what it means and
     * which values it accepts.
     */
    fun rotatePage(page: Map<String, Any>, times: Int): Map<String, Any> =
        mapOf("page" to SBNWOperations.internalSdk.createPageProcessor().rotate(page.toSdkPage(), times).toJson())

    /**
     * Makes the page's preview with the given filter (from its document image, else its original
     * image) and returns its URI.
     */
    fun getFilteredDocumentPreviewUri(page: Map<String, Any>, filterName: String): Map<String, Any> {
        val pageId = page.toSdkPage().pageId
        val filter = filterName.toSdkFilterType()
        val storage = SBNWStorageOperations.pageFileStorage
        // A document image counts only when its URI path names an existing regular file; a null
        // path or a missing file selects the original image.
        val hasDocument = storage.getImageURI(pageId, PageFileType.DOCUMENT).path?.let { File(it).isFile } == true
        val image = storage.getImage(pageId, if (hasDocument) PageFileType.DOCUMENT else PageFileType.ORIGINAL)
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("No image stored for page $pageId")
        // A null bitmap from processBitmap becomes SBSDKFunctionError naming the filter.
        val filtered = SBNWOperations.internalSdk.imageProcessor().processBitmap(image, FilterOperation(filter), false)
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unable to apply filter $filterName")
        // The preview is stored before its URI is read, so the returned URI points at the newly
        // generated preview.
        storage.generateAndSetFilteredPreviewForId(filtered, pageId, filter)
        return mapOf("imageFileUri" to storage.getFilteredPreviewImageURI(pageId, filter).withHash())
    }

    /**
     * Options: `pages`. Each page is read back from storage and returned with fresh URIs.
     */
    fun recreatePages(options: Map<String, Any>): Map<String, Any> =
        mapOf("pages" to SBNWJsonMap(options).getRawMapsOrThrow("pages").map { it.toSdkPage().toJson() })
}
