/*
 * Delegates health insurance card recognition to an HICRecognizer, built once from the OCR blob
 * directory that BlobManager provides. Each recognize method passes its image and orientation
 * straight through and returns the recognizer's result, including null. Construction fails with
 * EhicBlobRuntimeException when the blob directory cannot be read, so every instance that exists
 * has a recognizer.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.hicscanner.HICRecognizer
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ehic.EhicBlobRuntimeException
import java.io.IOException

/**
 * Implementation for our HealthInsuranceCardScanner
 */
class DefaultHealthInsuranceCardScanner(blobManager: BlobManager) :
    HealthInsuranceCardScanner {

    private val ocrBlobsPath: String?
    private val recognizer: HICRecognizer

    init {
        // An IOException from the blob lookup is replaced by EhicBlobRuntimeException, so
        // construction stops instead of going on without blobs.
        ocrBlobsPath = try {
            blobManager.getOcrBlobsDirectory().getPath()
        } catch (e: IOException) {
            throw EhicBlobRuntimeException("HIC scanner OCR blob is not available.")
        }

        // A null path falls back to an empty string before it reaches HICRecognizer.
        this.recognizer = HICRecognizer(this.ocrBlobsPath ?: "")
    }

    override fun recognizeJPEG(
        image: ByteArray,
        orientation: Int
    ): HealthInsuranceCardRecognitionResult? {
        return this.recognizer.detectAndRecognizeFromJPEG(image, orientation)
    }

    override fun recognizeBitmap(
        image: Bitmap,
        orientation: Int
    ): HealthInsuranceCardRecognitionResult? {
        return this.recognizer.detectAndRecognizeFromBitmap(image, orientation)
    }

    override fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): HealthInsuranceCardRecognitionResult? {
        return this.recognizer.detectAndRecognizeFromNV21(image, width, height, orientation)
    }

    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): HealthInsuranceCardRecognitionResult? {
        // The recognizer takes finderRect before orientation, which is the reverse of this
        // method's own parameter order.
        return this.recognizer.detectAndRecognizeInAreaFromNV21(
            image,
            width,
            height,
            finderRect,
            orientation
        )
    }

    override fun clear(): Unit {
        this.recognizer.clear()
    }
}
