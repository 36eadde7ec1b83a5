/*
 * Applies a named image filter to an image and saves the outcome as a new file. The public method
 * loads the image through SBNWBitmapHelper, converts the filter name with toSdkFilterType, runs
 * the private overload, and stores the result with the configured page image quality, returning
 * that file's URI. A null processing result and a failed store each become SBSDKFunctionError.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.Operation
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.converters.toSdkFilterType
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKFunctionError
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKInvalidJSON
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

object SBNWFiltersHelper {
    /**
     * Applies an image filter on the given image.
     */
    @Throws(SBSDKFunctionError::class, SBSDKInvalidJSON::class)
    fun applyImageFilter(imageFileUri: String, filterType: String): Uri {
        // Arguments are evaluated left to right, so the image is loaded before the filter name is
        // converted.
        val image = applyImageFilter(
            SBNWBitmapHelper.loadImage(imageFileUri),
            filterType.toSdkFilterType()
        )

        // A null from storeImageAsFile means the save failed, and it maps to SBSDKFunctionError
        // naming the source image.
        return SBNWStorageUtils.storeImageAsFile(
            image,
            SBNWOperations.pageStorageSettings.imageQuality
        )?.run {
            Uri.fromFile(this)
        } ?: throw SBSDKFunctionError(
            "Unexpected error while saving the filtered image (source: " + imageFileUri +")"
        )
    }

    private fun applyImageFilter(
        bitmap: Bitmap,
        imageFilter: ImageFilterType
    ): Bitmap {
        // The filter operation runs before a crop operation built with an empty point list, and
        // false is passed as the third argument, as in SBNWDocumentHelper.
        return SBNWOperations.internalSdk.imageProcessor().processBitmap(
            bitmap,
            listOf<Operation>(
                FilterOperation(imageFilter),
                CropOperation(arrayListOf())
            ),
            false
        ) ?: throw SBSDKFunctionError(
            "An unexpected error occurred while trying to apply filter $imageFilter to the given image"
        )
    }
}
