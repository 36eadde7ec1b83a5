/*
 * Runs document detection on images and pages, and writes document images into page storage.
 * detectDocument chains loadImage, the shared contour detector and a crop to the detected polygon,
 * then saves the crop as a file whose path goes into the result. No detection yields null, while a
 * failed crop still yields a result with a null image path. The page methods hand off to the SDK's
 * page processor and to page file storage keyed by pageId.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.extensions.toFilePath
import io.gallero.sdk.sdk_native_wrapper.models.SBNWDocumentDetectionResult
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils

object SBNWDocumentHelper {

    /**
     * Detects a document on a given image using the shared ContourDetector.
     *
     * @return SBNWDocumentDetectionResult if detection is successful and null if not.
     */
    fun detectDocument(imageUri: String): SBNWDocumentDetectionResult? {
        val bitmap: Bitmap = SBNWBitmapHelper.loadImage(imageUri)
        // Returning null here means the detector gave no result; loading failures throw instead.
        val contourDetectorResult: DetectionResult = SBNWOperations.wrapper.contourDetector.detect(bitmap) ?: return null

        val resultImage = SBNWOperations.wrapper.imageProcessor.processBitmap(
            bitmap,
            CropOperation(contourDetectorResult.polygonF),
            false
        )

        // A failed crop is logged rather than thrown, so the detection result and polygon are
        // still returned.
        if (resultImage == null) {
            Log.w(
                "GalleroSDK",
                "SBNW_ERROR: Unable to process bitmap in detectDocument; the document image will be NULL in the result"
            )
        }

        // The stored file uses the configured page image quality. A null from either cropping or
        // storing leaves processedImageUri null.
        return SBNWDocumentDetectionResult(
            sdkDetectionResult = contourDetectorResult,
            polygon = contourDetectorResult.polygonF,
            processedImageUri = resultImage?.let { SBNWStorageUtils.storeImageAsFile(it, SBNWOperations.pageStorageSettings.imageQuality) }
                ?.let { Uri.fromFile(it).toFilePath() },
        )
    }

    /**
     * Detects a document on a given page image.
     */
    fun detectDocumentOnPage(page: Page): Page? =
        SBNWOperations.internalSdk.createPageProcessor().detectDocument(page)

    /**
     * Stores a given document image to page's document image file.
     */
    fun setDocumentImage(page: Page, imageUri: String) {
        val bitmap = SBNWBitmapHelper.loadImage(imageUri)
        // The bitmap is written as the page's DOCUMENT file, keyed by pageId.
        SBNWOperations.internalSdk.createPageFileStorage().setImageForId(bitmap, page.pageId, PageFileStorage.PageFileType.DOCUMENT)
    }
}
