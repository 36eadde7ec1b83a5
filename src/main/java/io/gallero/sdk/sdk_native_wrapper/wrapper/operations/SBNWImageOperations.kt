/*
 * Image operations that take an image by file URI through SBNWBitmapHelper. Blur estimation and
 * Base64 export each answer with one value under one key. Rotation writes a new JPEG file into the
 * plugin storage directory.
 */
package io.gallero.sdk.sdk_native_wrapper.wrapper.operations

import android.net.Uri

import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWBitmapHelper
import io.gallero.sdk.sdk_native_wrapper.helpers.SBNWJsonMap
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

/**
 * Options: `imageFileUri`; rotateImage also `degrees`.
 */
internal object SBNWImageOperations {

    fun estimateBlur(options: Map<String, Any>): Map<String, Any> =
        mapOf("blur" to SBNWBitmapHelper.estimateBlur(SBNWJsonMap(options).getStringOrThrow("imageFileUri")))

    fun getBase64ImageData(options: Map<String, Any>): Map<String, Any> =
        mapOf("base64ImageData" to SBNWBitmapHelper.getBase64Data(SBNWJsonMap(options).getStringOrThrow("imageFileUri")))

    /**
     * The rotated image is stored as a new file; the source is left as it is.
     */
    fun rotateImage(options: Map<String, Any>): Map<String, Any> {
        val json = SBNWJsonMap(options)
        // degrees must be present and is read as an Int before widening to Float, so fractional
        // angles cannot be requested.
        val rotated = SBNWBitmapHelper.rotateImage(
            SBNWBitmapHelper.loadImage(json.getStringOrThrow("imageFileUri")),
            json.getNumberAsIntOrThrow("degrees").toFloat()
        )
        // The image is stored at the configured page storage quality. storeImageAsFile returns
        // null on IOException, and that null becomes SBSDKFunctionError here.
        val file = SBNWStorageUtils.storeImageAsFile(rotated, SBNWOperations.pageStorageSettings.imageQuality)
            ?: throw SBNWCommonExceptions.SBSDKFunctionError("Unable to store the rotated image")
        return mapOf("imageFileUri" to Uri.fromFile(file).toFilePath())
    }
}
