/*
 * Loads an image through SBNWBitmapHelper and runs over it a check recognizer limited to the
 * caller's accepted check standards. A fresh recognizer is configured on each call, and a null
 * recognition result is turned into SBSDKFunctionError.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions.SBSDKFunctionError

object SBNWCheckHelper {
    /** Recognizes a check on the image at the given URI. */
    fun recognizeCheckOnImage(imageFileUri: String, acceptedCheckStandards: ArrayList<RootDocumentType>): CheckRecognizerResult {
        val imageToRecognize = SBNWBitmapHelper.loadImage(imageFileUri)
        // Loading errors from loadImage pass through unchanged; only a null recognition becomes
        // SBSDKFunctionError.
        return createCheckRecognizer(acceptedCheckStandards).recognizeBitmap(imageToRecognize, 0)
            ?: throw SBSDKFunctionError(
                "Cannot recognize check on the given image: $imageFileUri"
            )
    }

    /**
     * The standards are set before the recognizer is returned, so recognizeBitmap always runs with
     * them.
     */
    private fun createCheckRecognizer(acceptedCheckStandards: ArrayList<RootDocumentType>): CheckRecognizer =
        SBNWOperations.internalSdk.createCheckRecognizer().apply {
            this.setAcceptedCheckStandards(acceptedCheckStandards)
        }
}
