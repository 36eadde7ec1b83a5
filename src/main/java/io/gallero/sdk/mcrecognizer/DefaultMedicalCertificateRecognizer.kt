/*
 * Wraps a native medical certificate recognizer so that callers get public result objects. The
 * constructor resolves the OCR blob directory before it builds the native recognizer, so an
 * instance exists only once that path was found. Each recognition method then passes its input
 * straight to the matching native call. A non-null native result is mapped through toPublicResult,
 * and a null result passes through as null.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.mc.MedicalCertificateBlobRuntimeException
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.entity.toPublicResult

import java.io.IOException

internal class DefaultMedicalCertificateRecognizer(blobManager: BlobManager) : MedicalCertificateRecognizer {

    /**
     * The native recognizer is built once in init and shared by every call on this instance.
     */
    private val recognizer: io.gallero.mcscanner.MedicalCertificateRecognizer

    init {
        // An IOException while locating the blobs becomes a
        // MedicalCertificateBlobRuntimeException, so construction fails instead of producing a
        // recognizer without its data.
        val mcBlobPath = try {
            blobManager.getOcrBlobsDirectory().path
        } catch (e: IOException) {
            throw MedicalCertificateBlobRuntimeException("Medical Certificate recognizer OCR blob is not available.")
        }

        this.recognizer = io.gallero.mcscanner.MedicalCertificateRecognizer(mcBlobPath)
    }

    /**
     * This short NV21 overload fixes all three trailing native flags to false.
     */
    override fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int) =
        recognizer.recognizeMc(nv21, width, height, orientation, false, false, false)?.toPublicResult()

    override fun recognizeMcBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ) = recognizer.recognizeMcBgr(
        bgr,
        width,
        height,
        orientation,
        shouldCropDocument,
        returnCroppedDocument,
        recognizePatientInfo,
        recognizeBarcode,
    )?.toPublicResult()

    override fun recognizeMcBitmap(
        image: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ) = recognizer.recognizeMcBitmap(
        image,
        orientation,
        shouldCropDocument,
        returnCroppedDocument,
        recognizePatientInfo,
        recognizeBarcode,
    )?.toPublicResult()

    override fun recognizeMcJpeg(
        image: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
    ) = recognizer.recognizeMcJpeg(
        image,
        orientation,
        shouldCropDocument,
        returnCroppedDocument,
        recognizePatientInfo,
        recognizeBarcode,
    )?.toPublicResult()

    override fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        recognizePatientInfo: Boolean,
        returnCroppedDocument: Boolean,
        recognizeBarcode: Boolean,
        visibleRect: Rect,
    ): MedicalCertificateRecognizerResult? {
        // Uses the in-area native call and hands it visibleRect along with the frame; the frame
        // handler passes an empty Rect when its frame has no visible rect.
        val result = recognizer.recognizeMcInArea(
            nv21,
            width,
            height,
            orientation,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode,
            visibleRect
        )
        // A null native result stays null, which the frame handler treats as nothing to dispatch.
        return result?.toPublicResult()
    }
}
