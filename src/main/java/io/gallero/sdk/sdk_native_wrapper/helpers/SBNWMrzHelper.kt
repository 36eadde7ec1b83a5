/*
 * Runs MRZ recognition on one image file. Each call creates a fresh scanner from
 * SBNWOperations.internalSdk and loads the bitmap through SBNWBitmapHelper. A null scanner result
 * becomes an SBSDKFunctionError naming the image URI.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKFunctionError

object SBNWMrzHelper {
    fun recognizeMrzOnImage(imageFileUri: String): MRZRecognitionResult {
        val mrzScanner = SBNWOperations.internalSdk.createMrzScanner()
        val imageBitmap = SBNWBitmapHelper.loadImage(imageFileUri)
        return mrzScanner.recognizeMRZBitmap(imageBitmap, 0)
                ?: throw SBSDKFunctionError("Unexpected error during MRZ Recognition on image: $imageFileUri")
    }
}
