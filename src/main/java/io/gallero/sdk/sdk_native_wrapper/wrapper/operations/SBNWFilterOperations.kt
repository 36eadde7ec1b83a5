/*
 * Applies a named filter either to an image file, answering with the filtered image's file path,
 * or to a page through a page processor, answering with the processed page.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toJson
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkFilterType
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkPage
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWFiltersHelper

internal object SBNWFilterOperations {

    fun applyImageFilter(imageFileUri: String, filterType: String): Map<String, Any> =
        mapOf("imageFileUri" to SBNWFiltersHelper.applyImageFilter(imageFileUri, filterType).toFilePath())

    /**
     * A new page processor is created on each call; none is kept between calls.
     */
    fun applyImageFilterOnPage(page: Map<String, Any>, filterType: String): Map<String, Any> =
        mapOf("page" to SBNWOperations.internalSdk.createPageProcessor()
            .applyFilter(page.toSdkPage(), filterType.toSdkFilterType()).toJson())
}
